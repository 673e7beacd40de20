package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Resets the date selection by passing null, not a date, to setDate.
 */
class DateResetClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    DateResetClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setDate(null);
    }

}
