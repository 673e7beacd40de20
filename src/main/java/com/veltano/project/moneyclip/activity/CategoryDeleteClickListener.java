/*
 * Handles the confirm button of a category delete dialog. It closes the dialog, looks up the
 * category at the stored position in the active tab, and then either asks whether to move its
 * records or deletes it at once.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;

/**
 * 【支出】-【收入】标签删除对话框-确定事件处理器
 */
class CategoryDeleteClickListener implements OnClickListener {
    final SettingCategoryActivity activity;
    private final Dialog dialog;
    private final int position;

    CategoryDeleteClickListener(SettingCategoryActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The tab is read at click time, not when the dialog opened, and position indexes into
        // that tab's adapter.
        Bill category = (Bill) (activity.isPayoutTab ?
                activity.payoutAdapter : activity.incomeAdapter).getItem(position);
        // A category in use goes to the move confirmation; an unused one is deleted with false.
        if (LedgerDao.isCategoryInUse(category)) {
            activity.showMoveConfirm(category);
        } else {
            activity.deleteCategory(category, false);
        }
    }
}
