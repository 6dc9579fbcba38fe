package com.igaworks.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.igaworks.runtime.ThreadPool;
import com.igaworks.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Named bitmap store: loaded bitmaps are kept in memory and as files in a cache folder of the
 * store's name, so each url is downloaded once.
 */
public class ImageLoader {
	private final File folder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public ImageLoader(Context context, String name) {
		this.folder = new File(context.getCacheDir(), name);
	}

	/**
	 * Loads url off the main thread, from memory, the store's file or the network in that order.
	 * On the main thread the bitmap then goes into imageView, progressView is hidden and the
	 * listener gets it. A url that loads no bitmap reaches no one. Callers pass no request of
	 * their own; the listener carries theirs.
	 */
	public void load(final String url, final ImageView imageView, String request, final View progressView, final BitmapListener listener) {
		if (url == null) {
			return;
		}
		Bitmap cached = memory.get(url);
		if (cached != null) {
			deliver(cached, imageView, progressView, listener);
			return;
		}
		ThreadPool.executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = read(url);
				if (bitmap == null) {
					return;
				}
				memory.put(url, bitmap);
				mainHandler.post(new Runnable() {
					public void run() {
						deliver(bitmap, imageView, progressView, listener);
					}
				});
			}
		});
	}

	private Bitmap read(String url) {
		File file = new File(folder, Integer.toHexString(url.hashCode()));
		if (file.exists()) {
			Bitmap stored = BitmapFactory.decodeFile(file.getPath());
			if (stored != null) {
				return stored;
			}
		}
		Bitmap bitmap = ImageUtils.downloadBitmap(url);
		if (bitmap != null && (folder.isDirectory() || folder.mkdirs())) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private static void deliver(Bitmap bitmap, ImageView imageView, View progressView, BitmapListener listener) {
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		if (listener != null) {
			listener.onBitmapLoaded(bitmap);
		}
	}
}
