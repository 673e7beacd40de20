package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.model.Bill;

class SubCategoryPositiveClickListener implements OnClickListener {
    final SettingSubCategoryActivity activity;
    private final Dialog dialog;
    private final Bill category;

    SubCategoryPositiveClickListener(SettingSubCategoryActivity activity, Dialog dialog, Bill category) {
        this.activity = activity;
        this.dialog = dialog;
        this.category = category;
    }

    /**
     * The dialog is dismissed first, then deleteCategory is called with true. The negative listener
     * differs only by passing false.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.deleteCategory(category, true);
    }
}
