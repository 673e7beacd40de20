/*
 * ToggleListener of the lunar calendar switch on the settings screen; the new state goes to
 * AppSettings at once with no confirm step, and oldOpen is not used.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.view.ToggleListener;

/**
 * 阴阳历切换作统一刷新处理
 */
class SettingLunarSwitchListener implements ToggleListener {

    final SettingActivity activity;

    SettingLunarSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the switch state. On every toggle, on or off, the application's initialized flag is
     * set to true.
     */
    public void onToggle(boolean opened, boolean oldOpen) {
        AppSettings.getInstance().setShowNongli(opened);
        MoneyClipApplication.getInstance().setInitialized(true);
    }
}
