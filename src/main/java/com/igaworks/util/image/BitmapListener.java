package com.igaworks.util.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Receives on the main thread the bitmap that ImageLoader loads, and keeps what its request was
 * made with.
 */
public abstract class BitmapListener {
	public final String url;
	public final ImageView imageView;
	public final String request;
	public final View progressView;

	public BitmapListener(String url, ImageView imageView, String request, View progressView) {
		this.url = url;
		this.imageView = imageView;
		this.request = request;
		this.progressView = progressView;
	}

	public abstract void onBitmapLoaded(Bitmap bitmap);
}
