/*
 * Finishes the reminder screen when the top bar's right button is tapped; clicks from views with
 * any other id are ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

class RemindRecordRightClickListener implements View.OnClickListener {

    final RemindRecordActivity activity;

    RemindRecordRightClickListener(RemindRecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_right_btn:
                activity.finish();
                break;
        }
    }
}
