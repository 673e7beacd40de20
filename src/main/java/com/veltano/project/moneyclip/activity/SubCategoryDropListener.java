/*
 * Applies a finished drag in the sub-category list by moving the item in its adapter.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.dslv.DropListener;

class SubCategoryDropListener implements DropListener {
    final SettingSubCategoryActivity activity;

    SubCategoryDropListener(SettingSubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
        // The flag records that the sub-category order was edited by the user.
        activity.dataChanged = true;
        activity.adapter.moveItem(from, to);
    }
}
