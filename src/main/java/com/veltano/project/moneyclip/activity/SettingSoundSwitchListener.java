/*
 * Writes the sound switch's new on/off state to AppSettings each time it is toggled, with no
 * change to the screen.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.view.ToggleListener;

class SettingSoundSwitchListener implements ToggleListener {

    final SettingActivity activity;

    SettingSoundSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onToggle(boolean opened, boolean oldOpen) {
        AppSettings.getInstance().setShowSound(opened);
    }
}
