/*
 * A worker loop that pulls DownloadTask items from a shared DownloadManager, downloads each
 * picture into the remark picture folder, and reports success or failure back to the manager.
 */
package com.veltano.project.moneyclip.tool;

import com.veltano.project.moneyclip.data.HttpHelper;

/**
 * One download worker: takes pending pictures from the manager until none is left, and the last
 * one to find the queue empty stops the manager.
 */
class ImageDownloadTask implements Runnable {
	int threadId;
	private final DownloadManager manager;

	ImageDownloadTask(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		DownloadTask task;
		while ((task = manager.nextTask()) != null) {
			String path = HttpHelper.download(UrlUtil.getNoteImageUrl(task.url),
					StorageHelper.getRemarkPicturePath() + task.url);
			// Passes result 1 when the download returned a path and 3 when it returned null.
			manager.finishTask(task, path != null ? 1 : 3);
		}
		if (!manager.hasTasks()) {
			manager.shutdown();
		}
	}
}
