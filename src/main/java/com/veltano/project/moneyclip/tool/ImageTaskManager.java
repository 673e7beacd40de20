/*
 * Allows one upload run at a time: start resolves names to local files, a background thread
 * uploads them in order, and the volatile finished flag tells callers through isFinished when the
 * run is over.
 */
package com.veltano.project.moneyclip.tool;

import com.veltano.project.moneyclip.data.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the remark pictures the server lacks, one after another on a worker thread.
 */
public class ImageTaskManager {
	private static ImageTaskManager instance = null;
	/**
	 * True when idle; start and the upload thread both write it, hence volatile.
	 */
	private volatile boolean finished = true;

	private ImageTaskManager() {
	}

	public static synchronized ImageTaskManager getInstance() {
		if (instance == null) {
			instance = new ImageTaskManager();
		}
		return instance;
	}

	/**
	 * Starts uploading the local pictures among the given names. Returns false when none of them is
	 * here, so there is nothing to wait for.
	 */
	public synchronized boolean start(List filenames) {
		final List files = new ArrayList();
		for (int i = 0; filenames != null && i < filenames.size(); i++) {
			String path = StorageHelper.resolveMediaPath((String) filenames.get(i),
					StorageHelper.FILE_TYPE_REMARK_PICTURE);
			if (path != null) {
				files.add(new File(path));
			}
		}
		// Also returns false while an earlier run is still going; because start is synchronized,
		// two calls cannot both see finished as true.
		if (files.isEmpty() || !finished) {
			return false;
		}
		finished = false;
		new Thread() {
			@Override
			public void run() {
				for (Object file : files) {
					if (HttpHelper.upload(UrlUtil.getNoteImgUrl(), (File) file) == null) {
						LogUtil.logError("ImageTaskManager", "upload failed: " + file);
					}
				}
				finished = true;
			}
		}.start();
		return true;
	}

	public boolean isFinished() {
		return finished;
	}
}
