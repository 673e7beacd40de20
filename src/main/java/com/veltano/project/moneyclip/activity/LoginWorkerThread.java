/*
 * Background thread that loads all cached data, marks the application initialized, then sends
 * message 8 so the activity's handler finishes on the UI thread.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.tool.DataCache;

/**
 * 用于加载基础数据的线程。
 */
class LoginWorkerThread extends Thread {
	
	final LoginActivity activity;
	
	LoginWorkerThread(LoginActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 加载基础数据。
	 */
	@Override
	public void run() {
		DataCache.getInstance().loadAll();
		MoneyClipApplication.getInstance().setInitialized(true);
		// Sent last, so the handler runs only after loading and the flag are done.
		activity.handler.sendEmptyMessage(8);
	}
}
