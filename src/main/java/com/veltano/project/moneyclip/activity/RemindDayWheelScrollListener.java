/*
 * Wheel listener for the remind day wheel that acts only when scrolling finishes, not on every
 * step: it stores the index in remindDays, redraws the remind text and shows a toast, both with
 * the current day and hour pair.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

/**
 * Stores the remind day count when its wheel stops. The hour keeps the value
 * RemindHourWheelScrollListener last stored.
 */
class RemindDayWheelScrollListener implements OnWheelScrollListener {

    final KeepAccountActivity activity;

    RemindDayWheelScrollListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingFinished(WheelView arg0) {
        // The index is used directly as the count, so index 0 means 0 days.
        activity.remindDays = activity.remindDayWheel.getCurrentItem();
        // Text is updated before the toast, both from the same pair; e.g. day index 2 with
        // remindHour 3 gives 2 days and 3 hours.
        activity.updateRemindText(activity.remindDays, activity.remindHour);
        activity.toastRemindChange(activity.remindDays, activity.remindHour);
    }

    @Override
    public void onScrollingStarted(WheelView arg0) {

    }
}
