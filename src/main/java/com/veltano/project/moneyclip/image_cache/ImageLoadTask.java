/*
 * Runs on the manager's thread pool to fetch one image for one view. It registers the view in the
 * load queue, downloads the url to a file named by the cache key under the picture directory,
 * decodes the file and puts the bitmap in memory under the url. notifyViews then delivers the
 * bitmap to all views queued for that url and clears the entry, even after a failure.
 */
package com.veltano.project.moneyclip.image_cache;

import android.graphics.Bitmap;

import com.veltano.project.moneyclip.data.HttpHelper;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StorageHelper;
import com.veltano.project.moneyclip.tool.StringUtils;

class ImageLoadTask implements Runnable{
	
	final ImageCacheManager manager;
	private AsyncImageView view;
	private String url;
	private int width;
	private int height;
	private int imageType;
	private boolean keepExtension;

	/**
	 * The view's fields are copied now, so the download uses the values from the time of the
	 * request even if the view is reused for another url before run starts.
	 */
	public ImageLoadTask(ImageCacheManager manager, AsyncImageView view){
		this.manager = manager;
		this.view = view;
		this.url = view.url;
		this.width = view.width;
		this.height = view.height;
		this.imageType = view.imageType;
		this.keepExtension = view.keepExtension;
	}
	@Override
	public void run() {
		// Only this same view, already queued for this url, is skipped; another view waiting on
		// the same url does not stop this task from downloading.
		if(manager.isInLoadQueue(url, view)){
			LogUtil.logError("ImageCacheManager", "已存在于加载队列中: " + view.url);
		}else{
			LogUtil.logError("ImageCacheManager", "添加到加载队列中: " + view.url);
	
			manager.addToLoadQueue(url, view);
			
			Bitmap bitmap = null;
			String fileName = null;
			
			fileName = manager.buildCacheKey(url, keepExtension);
			fileName = StorageHelper.getPicturePath() + fileName;
			
			fileName = HttpHelper.download(url, fileName);
			// An empty result from download is treated as failure and leaves bitmap null.
			if (!StringUtils.isEmpty(fileName)) {
				bitmap = manager.decodeBitmap(imageType, fileName, width, height);
			}
			if (bitmap != null) {
				manager.putToMemoryCache(url, bitmap);
			} else {
				LogUtil.logError("ImageCacheManager", "图片下载失败: " + view.url);
			}
			
			LogUtil.logError("ImageCacheManager", "刷新加载队列: " + view.url);
	
			// 下面要同时通知并移除同URL其它视图的引用，因为这些也是在同样排着队等待着下载。
			// AsyncImageView中的url会以此为依据判断视图是否仍对应该图片
			manager.notifyViews(url, bitmap);
		}
	}
	
}
