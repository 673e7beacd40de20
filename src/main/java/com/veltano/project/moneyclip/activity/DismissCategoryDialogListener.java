/*
 * Closes the given category dialog on click and changes nothing else. Cancelling this way performs
 * no delete, unlike the listeners that call deleteCategory.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 【支出】-【收入】标签对话框-取消事件处理器
 */
class DismissCategoryDialogListener implements OnClickListener {
    final SettingCategoryActivity activity;
    private final Dialog dialog;

    DismissCategoryDialogListener(SettingCategoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
