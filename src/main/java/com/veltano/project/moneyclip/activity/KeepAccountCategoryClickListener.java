/*
 * Click listener for category item views on the record entry screen that routes the tapped Bill
 * one of three ways: a bill flagged as deleted opens CategoryEditorActivity with request code 11,
 * a locked one opens SettingCategoryActivity for its type with request code 17, and any other
 * becomes the selection. Selection state is written into KeepAccountActivity fields, and message
 * 101 to the activity's handler then starts the expansion.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;

import com.veltano.project.moneyclip.adapter.CategoryAdapter;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.view.CategoryItemView;

/**
 * A tap on a top-level category: selects and expands it; the add item opens the editor and the
 * manage item the category settings.
 */
class KeepAccountCategoryClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    KeepAccountCategoryClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CategoryItemView item = (CategoryItemView) v;
        Bill bill = item.getCategory();
        // Item views that carry no category ignore the tap.
        if (bill == null) {
            return;
        }
        if (bill.isDeleted()) {
            Intent intent = new Intent(activity, CategoryEditorActivity.class);
            intent.putExtra("EDIT_CATEGORY", bill);
            activity.startActivityForResult(intent, 11);
        } else if (bill.isLocked()) {
            Intent intent = new Intent(activity, SettingCategoryActivity.class);
            intent.putExtra("CATEGORY_TYPE", bill.getType());
            activity.startActivityForResult(intent, 17);
        } else {
            // Selecting in one list clears the other with "".
            CategoryAdapter own = bill.getType() == 2 ? activity.incomeAdapter : activity.payoutAdapter;
            CategoryAdapter other = bill.getType() == 2 ? activity.payoutAdapter : activity.incomeAdapter;
            // own is incomeAdapter for type 2 and payoutAdapter for any other type, so a type 1
            // bill is selected in payoutAdapter while incomeAdapter gets "".
            own.setSelectedId(bill.getId(), true);
            other.setSelectedId("", true);
            // The category, item view and its parent row are stored before message 101 is sent, so
            // whatever handles that message sees the new target.
            activity.expandedCategory = bill;
            activity.expandedItemView = item;
            activity.expandedView = (View) item.getParent();
            // Expands after the lists have redrawn the selected icon.
            activity.handler.sendEmptyMessage(101);
        }
    }
}
