package com.igaworks.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.URL;

/**
 * Network and bitmap helpers for the place screens.
 */
public class ImageUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Fetches and decodes the bitmap at url on the calling thread. Any failure gives null.
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			InputStream in = new URL(url).openConnection().getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The current time in milliseconds, as text.
	 */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}
