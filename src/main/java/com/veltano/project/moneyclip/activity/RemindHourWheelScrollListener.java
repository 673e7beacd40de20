/*
 * Wheel listener for the remind hour wheel that acts only when scrolling stops: it stores the
 * index in remindHour, then refreshes the remind text and shows a toast with the day and hour
 * pair.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

/**
 * Counterpart of RemindDayWheelScrollListener for hours. remindDays keeps the value that listener
 * last stored.
 */
class RemindHourWheelScrollListener implements OnWheelScrollListener {

    final KeepAccountActivity activity;

    RemindHourWheelScrollListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingFinished(WheelView arg0) {
        // The index is taken as the hour count, so index 0 is 0 hours.
        activity.remindHour = activity.remindHourWheel.getCurrentItem();
        // Both calls read the same fields, e.g. hour index 5 with remindDays 1 gives 1 day and 5
        // hours in text and toast alike.
        activity.updateRemindText(activity.remindDays, activity.remindHour);
        activity.toastRemindChange(activity.remindDays, activity.remindHour);
    }

    @Override
    public void onScrollingStarted(WheelView arg0) {

    }
}
