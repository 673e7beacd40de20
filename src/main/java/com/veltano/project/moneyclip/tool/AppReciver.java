package com.veltano.project.moneyclip.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltano.project.moneyclip.settings.AppSettings;

/**
 * 接收ReminderUtil设置的提醒闹钟。
 */
public class AppReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ReminderUtil.ACTION_HOURLY.equals(action)) {
            new HourlyReminderThread(this, context).start();
        } else if (ReminderUtil.ACTION_DAILY.equals(action)) {
            if (AppSettings.getInstance().isOpenRemind()) {
                ReminderNotifier.showRecordRemind(context);
            }
        } else if (ReminderUtil.ACTION_SYNC.equals(action)) {
            // As HomeActivity does with its dialog: once reminded, the interval starts again.
            if (RepeatInterval.isDue()) {
                ReminderNotifier.showSyncRemind(context);
                AppSettings.getInstance().setSyncRemindTime(DateUtil.systemMillis());
            }
            ReminderUtil.startSyncRemind(context);
        }
    }
}
