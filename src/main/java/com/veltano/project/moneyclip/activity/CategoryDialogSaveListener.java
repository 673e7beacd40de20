/*
 * Confirm handler for a category-editor dialog. Unlike CategoryDialogConfirmListener, it also
 * turns off the name-update tip setting before saving the captured text.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

import com.veltano.project.moneyclip.settings.AppSettings;

class CategoryDialogSaveListener implements View.OnClickListener {

    final CategoryEditorActivity activity;
    private final Dialog dialog;
    private final String text;

    CategoryDialogSaveListener(CategoryEditorActivity activity, Dialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The setting is cleared before saving, so it stays off even if saveCategory throws.
        AppSettings.getInstance().setUpdateCateNameTip(false);
        activity.saveCategory(text);
    }
}
