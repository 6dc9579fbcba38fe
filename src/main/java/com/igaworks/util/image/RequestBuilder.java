package com.igaworks.util.image;

/**
 * Builds the request that a BitmapListener carries: the tag its caller names it by.
 */
public class RequestBuilder {
	private static RequestBuilder instance;

	public static RequestBuilder getInstance() {
		if (instance == null) {
			instance = new RequestBuilder();
		}
		return instance;
	}

	public String build(String tag) {
		return tag;
	}
}
