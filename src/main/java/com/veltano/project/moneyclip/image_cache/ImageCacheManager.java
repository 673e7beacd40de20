/*
 * Caches bitmaps in two levels for AsyncImageView and for local files. The memory LRU is keyed by
 * url or by a hashed key, and disk files are named by the hashed url. loadImage checks memory and
 * then disk on the calling thread. On a miss it submits an ImageLoadTask, which downloads,
 * decodes, stores the result in memory and calls notifyViews to hand the bitmap to every view
 * waiting on that url. The memory cache, loading queue and pool are static and created lazily in
 * getInstance, so getInstance must run before any other method. memoryCacheLock and loadQueueLock
 * guard the cache and the queue.
 */
package com.veltano.project.moneyclip.image_cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.HashUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StorageHelper;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCacheManager {
	
	private static String memoryCacheLock = "memory_cache_lock";
	private static String loadQueueLock = "load_queue_lock";
	private static ImageCacheManager instance = null;
	/**
	 * Maps a cache key, in practice the url, to the HashSet of AsyncImageViews waiting for it;
	 * notifyViews removes the entry.
	 */
	private static HashMap loadingQueue = null;

	private static LruCache memoryCache = null;

	private static ExecutorService threadPool = null;

	private ImageCacheManager() {
	}

	/**
	 * Type 0 decodes to the given size and type 1 by sample size; any other type, or an empty
	 * path, returns null.
	 */
	Bitmap decodeBitmap(int imageType, String filePath, int width, int height) {
		Bitmap bitmap = null;

		if (!StringUtils.isEmpty(filePath)) {
			switch (imageType) {
			case 0:
				bitmap = BitmapUtil.decodeBitmapBySize(filePath, width, height);
				break;
			case 1:
				bitmap = BitmapUtil.decodeBitmapBySampleSize(filePath, width,
						height);
				break;
			}
		}

		return bitmap;
	}

	private Bitmap getFromMemoryCache(String cacheKey) {
		synchronized (memoryCacheLock) {
			return (Bitmap) memoryCache.get(cacheKey);
		}
	}

	public static ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		if (memoryCache == null) {
			// The capacity is the heap limit divided by eight; a 268435456 heap limit, for
			// example, gives 33554432 as the cache size.
			int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;
			memoryCache = new MemoryCache(maxMemory);
		}
		if (loadingQueue == null) {
			loadingQueue = new HashMap();
		}
		if (threadPool == null) {
			// Two worker threads, so at most two ImageLoadTasks run at once and later ones wait in
			// the pool's queue.
			threadPool = Executors.newFixedThreadPool(2);
		}
		return instance;
	}

	String buildCacheKey(String url, boolean keepExtension) {
		String cacheKey = null;

		if (StringUtils.isEmpty(url)) {
			return cacheKey;
		}

		// With keepExtension, a url ending in "photo.PNG" yields hash(url) + ".png"; without it
		// the key is the bare hash.
		cacheKey = HashUtil.hash(url);
		if (keepExtension) {
			int index = url.lastIndexOf(".");
			// index > 0 skips both a missing dot (-1) and a dot at position 0.
			if (index > 0) {
				String extension = url.substring(index);
				extension = extension.toLowerCase();

				cacheKey += extension;
			}
		}

		return cacheKey;
	}

	void putToMemoryCache(String cacheKey, Bitmap bitmap) {
		if (StringUtils.isEmpty(cacheKey)) {
			return;
		}
		if (bitmap == null) {
			return;
		}

		synchronized (memoryCacheLock) {
			memoryCache.put(cacheKey, bitmap);
		}
	}

	void addToLoadQueue(String cacheKey, AsyncImageView view) {
		if (StringUtils.isEmpty(cacheKey)) {
			return;
		}
		if (view == null) {
			return;
		}

		// The set holds each view once, so repeated requests from one view for the same key add
		// nothing.
		synchronized (loadQueueLock) {
			HashSet views = (HashSet) loadingQueue.get(cacheKey);
			if (views == null) {
				views = new HashSet();

				views.add(view);
				loadingQueue.put(cacheKey, views);
			} else {
				if (!views.contains(view)) {
					views.add(view);
				}
			}
		}
	}

	void notifyViews(String cacheKey, Bitmap bitmap) {
		if (StringUtils.isEmpty(cacheKey)) {
			return;
		}

		synchronized (loadQueueLock) {
			HashSet views = (HashSet) loadingQueue.get(cacheKey);
			if (views == null) {
				return;
			} else if (views.size() == 0) {
				return;
			}

			// Views are told only when a bitmap exists, but the entry is removed either way, so a
			// later loadImage can queue that key again.
			if (bitmap != null) {
				Iterator it = views.iterator();
				while (it.hasNext()) {
					AsyncImageView view = (AsyncImageView) it.next();
					// onBitmapLoaded compares this key with view.url, so callers must pass the url
					// itself as cacheKey.
					view.onBitmapLoaded(cacheKey, bitmap);
				}
			}

			loadingQueue.remove(cacheKey);
		}
	}

	boolean isInLoadQueue(String cacheKey, AsyncImageView view) {
		boolean isExist = false;

		if (StringUtils.isEmpty(cacheKey)) {
			return isExist;
		}
		if (view == null) {
			return isExist;
		}

		synchronized (loadQueueLock) {
			HashSet views = (HashSet) loadingQueue.get(cacheKey);
			if (views == null) {
				return isExist;
			} else if (views.size() == 0) {
				return isExist;
			}
			// True only when this exact view is waiting on this key, not when other views are.
			if (views.contains(view)) {
				isExist = true;
			}
		}
		return isExist;
	}

	private Bitmap loadFromDisk(AsyncImageView view) {
		Bitmap bitmap = null;

		// The disk file is named by the hashed key, while getCachedBitmap caches in memory under
		// the raw url.
		String filePath = buildCacheKey(view.url, view.keepExtension);
		filePath = StorageHelper.resolveMediaPath(filePath, StorageHelper.FILE_TYPE_PICTURE);
		bitmap = decodeBitmap(view.imageType, filePath, view.width, view.height);

		return bitmap;
	}

	public Bitmap loadStateIcon(Context context, String fileName, String bgName, boolean isSelected) {
		Bitmap bitmap = null;
		String cacheKey = null;

		// fileName "a", bgName "b" and selected give hash("abselect"); unselected gives
		// hash("abnotselect").
		cacheKey = fileName+bgName;
		if (isSelected) {
			cacheKey +="select";
		} else {
			cacheKey +="notselect";
		}
		cacheKey = HashUtil.hash(cacheKey);
		bitmap = getFromMemoryCache(cacheKey);
		if (bitmap == null) {
			bitmap = BitmapUtil.createCircleBitmapFromDrawable(context, fileName, bgName, isSelected);
			if (bitmap == null) {
				return null;
			}
			putToMemoryCache(cacheKey, bitmap);
		}
		return bitmap;
	}

	public Bitmap loadImage(AsyncImageView view) {
		if (view == null) {
			return null;
		}
		if (StringUtils.isEmpty(view.url)) {
			return null;
		}

		// This may read and decode a file from disk on the caller's thread.
		Bitmap bitmap = getCachedBitmap(view);

		if (bitmap == null) {
			LogUtil.logInfo("ImageCacheManager", "缓存中无此图片: " + view.url);

			// Returns null here; the bitmap reaches the view later through notifyViews and
			// onBitmapLoaded.
			threadPool.submit(new ImageLoadTask(this, view));
		}

		return bitmap;
	}
	
	public Bitmap loadBitmap(final String filePath, final int width, final int height, final int imageType) {
		Bitmap bitmap = null;
		String cacheKey = null;
		
		if (StringUtils.isEmpty(filePath)) return bitmap;
		
		// The parts are joined as text: "/x.jpg" with type 1, width 100 and height 200 becomes
		// "/x.jpg1100200" before hashing.
		cacheKey = filePath + imageType + width + height;
		cacheKey = HashUtil.hash(cacheKey);
		
		bitmap = getFromMemoryCache(cacheKey);
		if (bitmap == null) {
			// Any imageType other than 0 uses sample-size decoding here, unlike decodeBitmap,
			// which returns null for unknown types.
			if (imageType == 0){
				bitmap = BitmapUtil.decodeBitmapBySize(filePath, width, height);
			}else{
				bitmap = BitmapUtil.decodeBitmapBySampleSize(filePath, width, height);
			}
			if (bitmap == null) return bitmap;
			
			// The rotation from EXIF is applied before caching, so the cached bitmap is already
			// upright.
			int degree = BitmapUtil.readExifRotation(filePath);
			
			if (degree != 0) {
				bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
			}
			
			putToMemoryCache(cacheKey, bitmap);
		}
		
		return bitmap;
	}

	public Bitmap getCachedBitmap(AsyncImageView view) {
		// Expects a non-null view; loadImage checks this before calling.
		Bitmap bitmap = getFromMemoryCache(view.url);

		if (bitmap != null) {
			LogUtil.logInfo("ImageCacheManager", "从内存中获取到此图片: " + view.url);
		} else {
			bitmap = loadFromDisk(view);
			if (bitmap != null) {
				LogUtil.logInfo("ImageCacheManager", "从磁盘中获取到此图片: " + view.url);

				putToMemoryCache(view.url, bitmap);
			}
		}

		return bitmap;
	}

}
