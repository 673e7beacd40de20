package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.model.Bill;

/**
 * 【支出】-【收入】标签对话框-取消事件处理器
 */
class CategoryNegativeClickListener implements OnClickListener {
    final SettingCategoryActivity activity;
    private final Dialog dialog;
    private final Bill category;

    CategoryNegativeClickListener(SettingCategoryActivity activity, Dialog dialog, Bill category) {
        this.activity = activity;
        this.dialog = dialog;
        this.category = category;
    }

    /**
     * The dialog is dismissed before deleting. This differs from the positive listener only by
     * passing false to deleteCategory.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.deleteCategory(category, false);
    }
}
