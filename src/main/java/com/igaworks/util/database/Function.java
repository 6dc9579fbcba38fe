package com.igaworks.util.database;

/**
 * A step that runs on a finished task and gives the next value.
 */
public interface Function<A, B> {
	B apply(Task<A> input);
}
