/*
 * Shows or hides the extra section of the stockpile screen when its toggle changes.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.view.ToggleListener;

/**
 * 展开/隐藏区域
 */
class StockpileExpandListener implements ToggleListener {
    final StockpileActivity activity;

    StockpileExpandListener(StockpileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean expand, boolean expandIconAnim) {
        if (expand) {
            activity.otherView.setVisibility(View.VISIBLE);
            // The switch is set checked only on expand with the icon animation flag; collapsing
            // hides the section but leaves the switch as it is.
            if (expandIconAnim) {
                activity.shockSlip.setChecked(expand);
            }
        } else {
            activity.otherView.setVisibility(View.GONE);
        }
    }
}
