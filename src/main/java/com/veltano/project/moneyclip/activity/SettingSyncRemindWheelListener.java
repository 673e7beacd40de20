/*
 * Stores the sync reminder wheel's position in the activity when scrolling stops; the sure button
 * in SettingClickListener later saves that index to AppSettings, and cancel leaves it unsaved.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

class SettingSyncRemindWheelListener implements OnWheelScrollListener {
    final SettingActivity activity;

    SettingSyncRemindWheelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        activity.syncRemindIndex = activity.syncRemindWheel.getCurrentItem();
    }

}
