package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.List;

/**
 * Worker thread. On success it sets resultChanged, reloads the cache and drops the item from the
 * list, then posts 0. On failure it posts 1.
 */
class SaveSubCategoryThread extends Thread {
    final SettingSubCategoryActivity activity;
    private final Bill category;
    private final boolean isNew;

    SaveSubCategoryThread(SettingSubCategoryActivity activity, Bill category, boolean isNew) {
        this.activity = activity;
        this.category = category;
        this.isNew = isNew;
    }

    @Override
    public void run() {
        if (LedgerDao.deleteCategory(category, isNew)) {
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
            activity.saving = false;
            activity.handler.sendEmptyMessage(0);
        } else {
            // saving is cleared before either message is posted.
            activity.saving = false;
            activity.handler.sendEmptyMessage(1);
        }
    }
}
