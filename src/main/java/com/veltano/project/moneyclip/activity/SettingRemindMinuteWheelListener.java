/*
 * Keeps the stored reminder minute index in step with the minute wheel.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

class SettingRemindMinuteWheelListener implements OnWheelScrollListener {

    final SettingActivity activity;

    SettingRemindMinuteWheelListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onScrollingStarted(WheelView wheel) {
    }

    public void onScrollingFinished(WheelView wheel) {
        // The index is written only when scrolling stops, so positions passed during a fling are
        // never stored.
        activity.remindMinuteIndex = activity.remindMinuteWheel.getCurrentItem();
    }
}
