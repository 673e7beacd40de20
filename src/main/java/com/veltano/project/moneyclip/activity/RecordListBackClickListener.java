/*
 * Leaves the record list through closeWithResult(false) when the top bar's left button is tapped;
 * clicks on any other view are ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

class RecordListBackClickListener implements View.OnClickListener {

    final RecordListActivity activity;

    RecordListBackClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_btn: {
                activity.closeWithResult(false);
                break;
            }
        }
    }
}
