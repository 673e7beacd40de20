/*
 * Applies a finished drag in the income list by moving the item in its adapter.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.dslv.DropListener;

class CategoryIncomeDropListener implements DropListener {
    final SettingCategoryActivity activity;

    CategoryIncomeDropListener(SettingCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
        // The flag records that the income order was edited by the user.
        activity.incomeChanged = true;
        activity.incomeAdapter.moveItem(from, to);

    }
}
