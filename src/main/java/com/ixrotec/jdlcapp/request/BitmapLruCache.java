package com.ixrotec.jdlcapp.request;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements
		ImageLoader.ImageCache {
	public static int defaultCacheSize() {
		// Get max available VM memory, exceeding this amount will throw an
		// OutOfMemory exception. Stored in kilobytes as LruCache takes an
		// int in its constructor.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		return maxMemory / 8;
	}

	public BitmapLruCache() {
		this(defaultCacheSize());
	}

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return getBitmapSize(key, bitmap);
	}

	protected int getBitmapSize(String key, Bitmap bitmap) {
		// Measure bitmap size in KB.
		return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
