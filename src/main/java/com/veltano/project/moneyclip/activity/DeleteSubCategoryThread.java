/*
 * Deletes a sub-category on a worker thread. On success it reloads the cache, removes the item
 * from the adapter's list on the UI thread and sends code 0; on failure it sends code 1. Both
 * codes go to the activity's handler, which hides the wait view.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.List;

class DeleteSubCategoryThread extends Thread {
    final SettingSubCategoryActivity activity;
    private final Bill category;
    private final boolean moveRecords;

    DeleteSubCategoryThread(SettingSubCategoryActivity activity, Bill category, boolean moveRecords) {
        this.activity = activity;
        this.category = category;
        this.moveRecords = moveRecords;
    }

    @Override
    public void run() {
        // moveRecords is passed straight to the DAO; no target category is looked up here, unlike
        // the top-level delete.
        if (LedgerDao.deleteCategory(category, moveRecords)) {
            // resultChanged is set only on success, after the DAO call returns true.
            activity.resultChanged = true;
            DataCache.getInstance().loadAll();
            final List<Bill> data = activity.adapter.getItems();
            // Edited on the UI thread, which lays the list out, before message 0 refreshes it.
            activity.handler.post(new Runnable() {
                public void run() {
                    if (!StringUtils.isEmpty(data)) {
                        data.remove(category);
                    }
                }
            });
            MoneyClipApplication.getInstance().setInitialized(true);
            activity.deleting = false;
            activity.handler.sendEmptyMessage(0);
        } else {
            // deleting is cleared before either message is posted.
            activity.deleting = false;
            activity.handler.sendEmptyMessage(1);
        }
    }
}
