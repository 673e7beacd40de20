/*
 * Reacts to the record-reminder switch by showing its reminder text when on, making it INVISIBLE
 * when off so the row keeps its layout, and saving the new state in AppSettings.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.view.ToggleListener;

class SettingRemindSwitchListener implements ToggleListener {

    final SettingActivity activity;

    SettingRemindSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onToggle(boolean opened, boolean oldOpen) {
        if (opened) {
            activity.recordRemindText.setVisibility(View.VISIBLE);
        } else {
            activity.recordRemindText.setVisibility(View.INVISIBLE);
        }
        AppSettings.getInstance().setOpenRemind(opened);
    }
}
