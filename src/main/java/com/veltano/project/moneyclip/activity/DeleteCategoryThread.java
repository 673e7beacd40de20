/*
 * Deletes a top-level category on a worker thread and reports back through the activity's handler.
 * When a move is requested, it first looks up a special category of matching type and name to
 * receive the records. After a successful delete, the cache is reloaded and the item is removed
 * from the visible tab's list. A what code then tells the handler which toast to show.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.List;

class DeleteCategoryThread extends Thread {
    final SettingCategoryActivity activity;
    private final boolean moveRequested;
    private final Bill category;

    DeleteCategoryThread(SettingCategoryActivity activity, boolean moveRequested, Bill category) {
        this.activity = activity;
        this.moveRequested = moveRequested;
        this.category = category;
    }

    @Override
    public void run() {
        String destCategoryId = null;
        boolean moveRecord = moveRequested;// 是否需要迁移原有的该分类记录

        if (moveRequested) {
            // Type 2 maps to special type 4 and any other type maps to 3; for example, a type 1
            // category searches special type 3 under its own name.
            int specialCategoryType = category.getType() == 2 ? 4 : 3;
            Bill special = LedgerDao.findSpecialCategory(specialCategoryType, category.getName());
            if (special != null) {
                destCategoryId = special.getId();
            } else {
                // With no matching special category, no records are moved and destCategoryId stays
                // null.
                moveRecord = false;
            }
        }

        // 迁移指定分类的记录
        boolean success = LedgerDao.deleteCategoryMovingRecords(category, moveRecord, destCategoryId);
        if (success) {
            // The shared cache is reloaded only after a successful delete.
            DataCache.getInstance().loadAll();
            final List<Bill> data;
            // The list is taken from whichever tab is shown when the delete finishes.
            if (activity.isPayoutTab) {
                data = activity.payoutAdapter.getItems();
            } else {
                data = activity.incomeAdapter.getItems();
            }
            // The list is edited on the UI thread, which lays it out, and the edit is posted
            // before the message, so the handler's notifyDataSetChanged sees the removal. deleting
            // is cleared first on both paths.
            activity.handler.post(new Runnable() {
                public void run() {
                    if (!StringUtils.isEmpty(data)) {
                        data.remove(category);
                    }
                }
            });
            MoneyClipApplication.getInstance().setInitialized(true);
            activity.deleting = false;
            // Code 2 is sent only when records were actually moved; a requested move that found no
            // target reports 0.
            if (moveRecord) {
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            // Failure leaves the list and cache untouched and reports code 1.
            activity.deleting = false;
            activity.handler.sendEmptyMessage(1);
        }
    }
}
