package com.veltano.project.moneyclip.image_cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmap memory cache whose size is counted in bytes.
 */
class MemoryCache extends LruCache<String, Bitmap> {

	MemoryCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
