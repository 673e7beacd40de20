/*
 * Click handler for the feedback screen: both the top-bar left button and the cancel button finish
 * the activity, and other view ids are ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

class FeedbackClickListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedbackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_left_btn:
                activity.finish();
                break;
            case R.id.cancelBtn:
                activity.finish();
                break;
        }
    }
}
