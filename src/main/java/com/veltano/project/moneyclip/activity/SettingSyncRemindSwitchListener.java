/*
 * Reacts to the sync-reminder switch by showing or hiding its reminder text and saving the new
 * state in AppSettings.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.view.ToggleListener;

class SettingSyncRemindSwitchListener implements ToggleListener {

    final SettingActivity activity;

    SettingSyncRemindSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onToggle(boolean opened, boolean oldOpen) {
        if (opened) {
            activity.syncRemindText.setVisibility(View.VISIBLE);
        } else {
            activity.syncRemindText.setVisibility(View.INVISIBLE);
        }
        AppSettings.getInstance().setOpenSyncRemind(opened);
        // The current time is saved as the sync reminder time only when both the new and the old
        // state are on; any other toggle leaves it as it was.
        if (opened && oldOpen) {
            AppSettings.getInstance().setSyncRemindTime(DateUtil.systemMillis());
        }
    }
}
