/*
 * Runs a shared queue of picture downloads: start queues one DownloadTask for each name that
 * resolveMediaPath cannot find in either storage root, then submits up to four ImageDownloadTask
 * workers to a fixed pool. The workers are handed this manager and pull work through nextTask,
 * report back through finishTask, and can query hasTasks and isStopped. Every locked section
 * synchronizes on the same interned "download_lock" literal, so these sections exclude each other.
 */
package com.veltano.project.moneyclip.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
	private static DownloadManager instance = null;
	private ExecutorService executor = null;
	private List tasks;
	boolean stopped;

	private DownloadManager() {
	}

	/**
	 * Double-checked creation that locks on the class object, not on the literal that guards the
	 * task list.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * State 1 drops the task. State 3 counts a retry and drops the task on its second report,
	 * otherwise it resets the task to 0 so nextTask hands it out again. Any other state leaves the
	 * task as it is.
	 */
	final void finishTask(DownloadTask task, int state) {
		if (task == null || tasks == null || tasks.size() == 0) {
			return;
		}
		synchronized ("download_lock") {
			if (state == 1) {
				tasks.remove(task);
			} else if (state == 3) {
				task.retryCount++;
				if (task.retryCount >= 2) {
					tasks.remove(task);
				} else {
					task.state = 0;
				}
			}
		}
	}

	final void shutdown() {
		synchronized ("download_lock") {
			this.stopped = true;
			if (this.executor != null) {
				this.executor.shutdown();
				this.executor = null;
			}
		}
	}

	/**
	 * Claims the first task still at state 0 by moving it to 2 under the lock, so no two callers
	 * receive the same task; returns null when none are waiting.
	 */
	final DownloadTask nextTask() {
		synchronized ("download_lock") {
			if (tasks == null || tasks.size() == 0) {
				return null;
			}
			for (Object temp : tasks) {
				DownloadTask task = (DownloadTask) temp;
				if (task.state == 0) {
					task.state = 2;
					return task;
				}
			}
			return null;
		}
	}

	final boolean hasTasks() {
		synchronized ("download_lock") {
			if (tasks == null || tasks.size() == 0) {
				return false;
			} else {
				return true;
			}
		}
	}

	public boolean start(List filenames) {
		if (filenames == null || filenames.size() == 0) {
			return false;
		}
		// Filled under the lock, since workers of an earlier start may still read the list.
		synchronized ("download_lock") {
			tasks = new ArrayList();
			for (int index = 0; index < filenames.size(); index++) {
				String filename = (String) filenames.get(index);
				// A null path means the file exists in neither root, so only missing names are
				// queued.
				String path = StorageHelper.resolveMediaPath(filename,
						StorageHelper.FILE_TYPE_REMARK_PICTURE);
				if (path == null) {
					tasks.add(new DownloadTask(this, filename));
				}
			}
		}
		if (tasks == null || tasks.size() == 0) {
			return false;
		} else {
			// shutdown nulls the executor, so a later start creates a fresh pool.
			if (executor == null) {
				executor = Executors.newFixedThreadPool(4);
			}
			stopped = false;
			// Six queued files start four workers; two queued files start two.
			int threadCount = tasks.size() >= 4 ? 4 : tasks.size();
			for (int index = 0; index < threadCount; index++) {
				ImageDownloadTask imageDownloadTask = new ImageDownloadTask(this);
				imageDownloadTask.threadId = (index + 1);
				this.executor.execute(imageDownloadTask);
			}
			return true;
		}
	}

	public boolean isStopped() {
		return stopped;
	}

}
