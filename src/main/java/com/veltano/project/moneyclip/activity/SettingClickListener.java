/*
 * Handles every click on the settings screen. Navigation rows only choose a target Intent, which
 * is started once after the switch. The reminder rows open their picker panels. The sure buttons
 * of those panels save the chosen value in AppSettings, refresh the row text and start the
 * matching reminder through ReminderUtil. The cancel buttons only hide the panel, so nothing is
 * written to AppSettings.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.ReminderUtil;

class SettingClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Stays null for rows that act in place, so the startActivity call after the switch is
        // skipped for them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.top_bar_right_btn: {
                activity.finish();
                break;
            }
            case R.id.setting_account_manage: {
                intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
                break;
            }
            case R.id.setting_data_manage: {
                intent = new Intent(activity.getApplicationContext(), DataSyncActivity.class);
                break;
            }
            case R.id.setting_record_remind: {
                // The time panel opens only when the reminder switch is on; when the switch is
                // off, the click does nothing.
                boolean opened = activity.recordRemindSlipButton.isChecked();
                if (opened) {
                    activity.remindDialogView.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            }
            case R.id.setting_sync_remind:
                boolean opened = activity.syncRemindSlipButton.isChecked();
                if (opened)
                    activity.syncRemindDialogView.setVisibility(View.VISIBLE);
                break;
            case R.id.setting_category_manage: {
                intent = new Intent(activity.getApplicationContext(), SettingCategoryActivity.class);
                break;
            }
            case R.id.setting_stockpile_target: {
                intent = new Intent(activity.getApplicationContext(), StockpileActivity.class);
                break;
            }
            case R.id.setting_share: {
                activity.share();
                break;
            }
            case R.id.setting_update: {
                activity.checkUpdate();
                break;
            }
            case R.id.setting_about: {
                intent = new Intent(activity.getApplicationContext(), AboutActivity.class);
                break;
            }
            case R.id.setting_remind_cancel_btn:
                activity.remindDialogView.setVisibility(View.GONE);
                break;
            case R.id.setting_sync_remind_cancel_btn:
                activity.syncRemindDialogView.setVisibility(View.GONE);
                break;
            case R.id.setting_sync_remind_sure_btn:
                activity.syncRemindDialogView.setVisibility(View.GONE);
                // syncRemindIndex is the wheel position that SettingSyncRemindWheelListener stores
                // when scrolling stops.
                AppSettings.getInstance().setSyncRemindType(activity.syncRemindIndex);
                activity.refreshSyncText();
                ReminderUtil.startSyncRemind(activity.getApplicationContext());
                break;
            case R.id.setting_remind_sure_btn:
                activity.remindDialogView.setVisibility(View.GONE);
                String value = "";
                // Stored as the hour, a tab, then the minute wheel index, e.g. hour 21 and index 3
                // give 21, a tab, 3.
                value += activity.remindHour + "\t" + activity.remindMinuteIndex;
                // The setting is saved and the row text refreshed before ReminderUtil starts the
                // reminder.
                AppSettings.getInstance().setRemindTime(value);
                activity.refreshRemindTime();
                ReminderUtil.startRecordRemind(activity.getApplicationContext());
                break;
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
