/*
 * Handles a long press on a CategoryItemView by opening CategoryEditorActivity for its category
 * with request code 11, unless the category is null, deleted or locked.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;

import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.view.CategoryItemView;

class CategoryLongClickListener implements View.OnLongClickListener {

    final KeepAccountActivity activity;

    CategoryLongClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        // The cast throws ClassCastException if this listener is set on any view that is not a
        // CategoryItemView.
        CategoryItemView item = (CategoryItemView) v;
        if (item == null) {
            handled = false;
        } else {
            Bill bill = item.getCategory();
            if (bill == null) {
                handled = false;
            } else if (bill.isDeleted() || bill.isLocked()) {
                handled = false;
            } else {
                Intent intent = new Intent(activity, CategoryEditorActivity.class);
                intent.putExtra("EDIT_CATEGORY", bill);
                activity.startActivityForResult(intent, 11);
                handled = true;
            }
        }
        // Unlike CategoryEditLongClickListener, this returns true only once the editor has been
        // started, so only a handled press counts as consumed.
        return handled;
    }
}
