/*
 * Applies a finished drag in the payout list by moving the item in its adapter.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.dslv.DropListener;

class CategoryPayoutDropListener implements DropListener {
    final SettingCategoryActivity activity;

    CategoryPayoutDropListener(SettingCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
        // The flag records that the payout order was edited by the user.
        activity.payoutChanged = true;
        activity.payoutAdapter.moveItem(from, to);
    }
}
