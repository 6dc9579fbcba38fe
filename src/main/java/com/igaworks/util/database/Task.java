package com.igaworks.util.database;

/**
 * The finished result of a database step: a value, or the exception that ended it. Steps run at
 * once on the calling thread.
 */
public class Task<T> {
	private final T result;
	private final RuntimeException error;

	private Task(T result, RuntimeException error) {
		this.result = result;
		this.error = error;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<T>(result, null);
	}

	public static <T> Task<T> forError(RuntimeException error) {
		return new Task<T>(null, error);
	}

	/**
	 * The value; a failed task throws the exception that ended it.
	 */
	public T get() {
		if (error != null) {
			throw error;
		}
		return result;
	}

	/**
	 * Runs the next step only when this task succeeded; a failure is handed on without it.
	 */
	public <R> Task<R> flatMap(Function<T, Task<R>> next) {
		if (error != null) {
			return forError(error);
		}
		return then(next);
	}

	/**
	 * Runs the next step whether this task succeeded or failed.
	 */
	public <R> Task<R> then(Function<T, Task<R>> next) {
		try {
			return next.apply(this);
		} catch (RuntimeException e) {
			return forError(e);
		}
	}
}
