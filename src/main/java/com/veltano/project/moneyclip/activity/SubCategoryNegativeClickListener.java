package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.model.Bill;

class SubCategoryNegativeClickListener implements OnClickListener {
    final SettingSubCategoryActivity activity;
    private final Dialog dialog;
    private final Bill category;

    SubCategoryNegativeClickListener(SettingSubCategoryActivity activity, Dialog dialog, Bill category) {
        this.activity = activity;
        this.dialog = dialog;
        this.category = category;
    }

    /**
     * The dialog is dismissed first, then deleteCategory is called with false. This is the same call
     * used for a category not in use.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.deleteCategory(category, false);
    }
}
