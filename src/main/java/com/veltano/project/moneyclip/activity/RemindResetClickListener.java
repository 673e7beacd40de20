/*
 * Reset button of the remind page; it touches only the two wheels, the two fields and the remind
 * text, showing no toast and committing nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Returns both remind wheels to their first item and zeroes the stored values.
 */
class RemindResetClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    RemindResetClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.remindDayWheel.setCurrentItem(0, true);
        activity.remindHourWheel.setCurrentItem(0, true);
        // The fields are set here too, so updateRemindText receives 0 days and 0 hours.
        activity.remindDays = 0;
        activity.remindHour = 0;
        // The text is redrawn from the zeroed fields, so it matches the wheels at index 0.
        activity.updateRemindText(activity.remindDays, activity.remindHour);
    }

}
