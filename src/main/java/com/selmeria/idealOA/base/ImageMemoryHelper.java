/*
 * Process-wide in-memory LruCache of bitmaps keyed by string, with a budget of one eighth of the
 * VM's maximum heap, counted in kilobytes. The Context passed to getInstance is not used.
 */
package com.selmeria.idealOA.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * @Title: ImageMemoryHelper
 * @Description: 图片内存缓存，占用可用内存的八分之一
 */
public class ImageMemoryHelper {

	private static ImageMemoryHelper instance;

	private LruCache<String, Bitmap> memoryCache;

	private ImageMemoryHelper() {
		// For example, a 64 MB maximum heap gives 65536 KB / 8 = 8192 KB of cache.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bitmap sizes must use the same unit as the budget, so they are counted in KB; a
				// bitmap under 1 KB counts as 0.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageMemoryHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageMemoryHelper();
		}
		return instance;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : memoryCache.get(key);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry is kept rather than replaced, and the get call also marks it as
		// recently used.
		if (key != null && bitmap != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}
}
