/*
 * Handles a long press on a view whose tag is a Bill: a category that may be edited is sent to
 * CategoryEditorActivity under the EDIT_CATEGORY extra, started for a result with request code 11.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;

import com.veltano.project.moneyclip.model.Bill;

/**
 * Opens the editor for any category that is not deleted or locked.
 */
class CategoryEditLongClickListener implements View.OnLongClickListener {

    final KeepAccountActivity activity;

    CategoryEditLongClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Bill bill = (Bill) v.getTag();
        if (bill != null && !bill.isDeleted() && !bill.isLocked()) {
            Intent intent = new Intent(activity, CategoryEditorActivity.class);
            intent.putExtra("EDIT_CATEGORY", bill);
            activity.startActivityForResult(intent, 11);
        }
        // Returns false even after the editor has been started, so the long press is reported as
        // not consumed.
        return false;
    }
}
