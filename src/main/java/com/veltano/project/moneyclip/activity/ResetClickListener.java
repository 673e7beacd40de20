package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Resets the date selection by passing null, not a date, to resetDateSelection.
 */
class ResetClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    ResetClickListener(KeepAccountActivity keepaccountactivity) {
        activity = keepaccountactivity;
    }

    @Override
    public void onClick(View v) {
        activity.setDate(null);
    }

}
