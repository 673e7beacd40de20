/*
 * Wheel listener for the reminder hour on the settings screen; only the finished scroll matters,
 * and unlike the record screen's remind wheels it shows no text or toast.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

class SettingRemindHourWheelListener implements OnWheelScrollListener {

    final SettingActivity activity;

    SettingRemindHourWheelListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onScrollingStarted(WheelView wheel) {
    }

    /**
     * The hour is the wheel index itself, so item 0 is hour 0. It is kept in memory until the sure
     * button saves it.
     */
    public void onScrollingFinished(WheelView wheel) {
        activity.remindHour = activity.remindHourWheel.getCurrentItem();
    }
}
