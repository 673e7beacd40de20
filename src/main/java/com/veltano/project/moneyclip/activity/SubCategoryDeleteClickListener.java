package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;

/**
 * 分类详细管理-标签删除确认对话框-确定按钮点击事件处理器
 */
class SubCategoryDeleteClickListener implements OnClickListener {
    final SettingSubCategoryActivity activity;
    private final Dialog dialog;
    private final int position;

    SubCategoryDeleteClickListener(SettingSubCategoryActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    /**
     * The position was captured when the dialog opened. A category in use gets the move dialog; an
     * unused one goes straight to deleteCategory with false.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Bill category = (Bill) activity.adapter.getItem(position);
        if (LedgerDao.isCategoryInUse(category)) {
            activity.showMoveDialog(category);
        } else {
            activity.deleteCategory(category, false);
        }
    }
}
