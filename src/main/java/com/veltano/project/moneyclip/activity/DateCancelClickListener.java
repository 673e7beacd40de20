package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Does the same as RemindCancelClickListener and RepeatCancelClickListener: hides the bottom panel.
 */
class DateCancelClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    DateCancelClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideBottomPanel();
    }
}
