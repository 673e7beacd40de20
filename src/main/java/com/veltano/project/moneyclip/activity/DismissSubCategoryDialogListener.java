/*
 * Closes the given sub-category dialog on click and changes nothing else. Cancelling here performs
 * no delete and leaves the list as it was.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissSubCategoryDialogListener implements OnClickListener {
    final SettingSubCategoryActivity activity;
    private final Dialog dialog;

    DismissSubCategoryDialogListener(SettingSubCategoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
