/*
 * Sends top bar clicks on the stockpile screen to the activity: the left button closes the page
 * and the right text saves.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.R;

class StockpileClickListener implements OnClickListener {
    final StockpileActivity activity;

    StockpileClickListener(StockpileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.top_bar_left_btn:
                activity.closePage();
                break;
            case R.id.top_bar_right_tv:
                activity.saveStockpile();
                break;
        }
    }
}
