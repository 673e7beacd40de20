/*
 * Confirm button of a category-editor dialog: it closes the dialog, then saves the category under
 * the text captured when the listener was built.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class CategoryDialogConfirmListener implements View.OnClickListener {

    final CategoryEditorActivity activity;
    private final Dialog dialog;
    private final String text;

    CategoryDialogConfirmListener(CategoryEditorActivity activity, Dialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.saveCategory(text);
    }
}
