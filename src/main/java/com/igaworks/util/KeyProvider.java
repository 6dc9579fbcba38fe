package com.igaworks.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The key that Encryptor uses, and the encoding of the query that HttpRequestTask sends as one
 * parameter.
 */
public class KeyProvider {
	/**
	 * A seed of an AES key's length (16, 24 or 32 characters) is the key itself; any other seed is
	 * repeated and cut to 32 characters. The first 16 characters also serve as the IV.
	 */
	public static String resolveKey(String seed) {
		int length = seed.length();
		if (length == 16 || length == 24 || length == 32) {
			return seed;
		}
		StringBuilder key = new StringBuilder(seed);
		while (key.length() < 32) {
			key.append(seed);
		}
		return key.substring(0, 32);
	}

	/**
	 * URL-safe Base64 of the query's UTF-8 bytes, without padding or line breaks, so it fits into
	 * a URL as it is.
	 */
	public static String encode(String query) {
		return Base64.encodeToString(query.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
