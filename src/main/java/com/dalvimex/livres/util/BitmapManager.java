/*
 * Loads images into ImageViews. loadBitmap records the URL each view waits for, then either shows
 * a cached bitmap at once or shows the placeholder and queues a download on a pool of three
 * threads. The worker downloads the bytes with read, decodes them at a power-of-two reduction in
 * downloadBitmap, stores the result in the cache by URL, and posts it to the main thread. There
 * the bitmap is applied only if the view still waits for that URL. Subclass instances get their
 * own cache, pool and placeholder.
 */
package com.dalvimex.livres.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a placeholder in an ImageView at once, then the image downloaded from its URL, decoded to
 * about the requested size off the UI thread and kept by URL.
 */
public class BitmapManager {

	public static final BitmapManager INSTANCE = new BitmapManager();

	/**
	 * Decoded images keyed by URL and shared across views; a later request for a cached URL is
	 * served without downloading.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/** The URL each view waits for, so that a recycled row shows only its last image. */
	private final Map<ImageView, String> requests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; the others wait in the queue.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper so results reach views on the UI thread, whatever thread created
	 * the manager.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Bitmap placeholder;

	protected BitmapManager() {
	}

	public void setPlaceholder(Bitmap bmp) {
		placeholder = bmp;
	}

	public void loadBitmap(final String url, final ImageView imageView, final int width, final int height) {
		// Recorded before the cache check, so a download still pending for this view's previous
		// URL will not overwrite the cached image set here.
		requests.put(imageView, url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(placeholder);
		pool.submit(new Runnable() {
			public void run() {
				final Bitmap bmp = downloadBitmap(url, width, height);
				// A failed download leaves the placeholder in place and caches nothing, so the
				// next request tries again.
				if (bmp == null)
					return;
				cache.put(url, bmp);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(requests.get(imageView)))
							imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private Bitmap downloadBitmap(String url, int width, int height) {
		try {
			byte[] data = read(url);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the dimensions, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int scale = 1;
			// Halves while both halved sides stay at least the requested size. Example: an 800 by
			// 600 image asked at 100 by 80 reaches scale 4 and decodes to 200 by 150, since a
			// scale of 8 would give a height of 75. A width or height of 0 keeps the full size.
			while (width > 0 && height > 0 && options.outWidth / (scale * 2) >= width
					&& options.outHeight / (scale * 2) >= height)
				scale *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] read(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Both limits come from Constants and apply to this connection only.
		connection.setConnectTimeout(Constants.CONNECTION_TIME_OUT);
		connection.setReadTimeout(Constants.SOCKET_TIME_OUT);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			// Disconnects whether reading succeeded or threw.
			connection.disconnect();
		}
	}
}
