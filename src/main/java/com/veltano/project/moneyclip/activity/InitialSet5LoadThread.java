/*
 * Background thread of the last setup step: the two category imports and the cache reload run off
 * the UI thread, and only after all three finish is the handler told to move on to Home.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.tool.DataCache;

/**
 * Stores the expense and income categories chosen in setup 2 and 3, reloads the cache and then
 * sends message 0 to the activity's handler.
 */
class InitialSet5LoadThread extends Thread {

	final InitialSet5Activity activity;

	InitialSet5LoadThread(InitialSet5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MoneyClipApplication app = MoneyClipApplication.getInstance();
		// The expense list is imported with true and the income list with false, expenses first.
		LedgerDao.importCategoryTree(app.getExpenseCategories(), true);
		LedgerDao.importCategoryTree(app.getIncomeCategories(), false);
		// The reload comes after both imports, so the cache is filled with the categories just
		// written.
		DataCache.getInstance().loadAll();
		activity.handler.sendEmptyMessage(0);
	}
}
