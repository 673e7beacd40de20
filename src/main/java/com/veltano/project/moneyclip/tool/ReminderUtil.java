/*
 * Schedules three reminder alarms, each a broadcast to AppReciver told apart by its action: a
 * daily alarm at the set remind time, an hourly alarm on each full hour, and a one-shot backup
 * alarm that must be set again after it fires.
 */
package com.veltano.project.moneyclip.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.veltano.project.moneyclip.settings.AppSettings;

import java.util.Calendar;

/**
 * 闹钟提醒：三个AlarmManager广播发给AppReciver。
 * 每日记账提醒（remind_time，开关open_remind在收到时判断）、每小时的账目提醒检查、备份提醒（sync_remind_type间隔）。
 */
public class ReminderUtil {
    static final String ACTION_DAILY = "com.veltano.project.moneyclip.REMIND_DAILY";
    static final String ACTION_HOURLY = "com.veltano.project.moneyclip.REMIND_HOURLY";
    static final String ACTION_SYNC = "com.veltano.project.moneyclip.REMIND_SYNC";

    /** 记账提醒：每天的提醒时间 */
    public static void initRecordReminder(Context context) {
        startRecordRemind(context);
    }

    /** 账目提醒：每个整点检查到期的账目提醒 */
    public static void initHourlyReminder(Context context) {
        // The start of this hour plus one, so 14:37 gives 15:00.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.add(Calendar.HOUR_OF_DAY, 1);
        // Setting it again replaces the earlier repeating alarm, since the pending intent is the
        // same.
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                AlarmManager.INTERVAL_HOUR, getPendingIntent(context, ACTION_HOURLY));
    }

    /** 备份提醒 */
    public static void initSyncReminder(Context context) {
        startSyncRemind(context);
    }

    /**
     * 按设置的提醒时间（"时\t分钟序号"，分钟 = 序号 × 5）每天提醒一次，早于现在则从明天开始。
     */
    public static void startRecordRemind(Context context) {
        String time = AppSettings.getInstance().getRemindTime();
        // The setting is an hour, a tab and a minute index; a missing setting, or no tab after the
        // first character, keeps 09:00.
        int index = StringUtils.isEmpty(time) ? -1 : time.indexOf('\t');
        int hour = 9;
        int minute = 0;
        if (index > 0) {
            hour = Integer.parseInt(time.substring(0, index).trim());
            // For example, 21, a tab and 6 give 21:30.
            minute = Integer.parseInt(time.substring(index + 1).trim()) * 5;
        }
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // A time that has already passed today moves to tomorrow, so the first alarm never fires
        // at once.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, getPendingIntent(context, ACTION_DAILY));
    }

    /**
     * 下次备份提醒：上次提醒时间加上选定的间隔；已过期（或提醒关闭时）则一个间隔后再检查。AppReciver每次收到后重新设置。
     */
    public static void startSyncRemind(Context context) {
        AppSettings settings = AppSettings.getInstance();
        // Alarms are at least one hour apart, whatever interval is chosen.
        long interval = Math.max(RepeatInterval.getMillis(settings.getSyncRemindType()), AlarmManager.INTERVAL_HOUR);
        long now = System.currentTimeMillis();
        long at = settings.getSyncRemindTime() + interval;
        if (at <= now) {
            // A last reminder 3 days ago with a 7-day interval fires in 4 days; one 10 days ago
            // fires 7 days from now.
            at = now + interval;
        }
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, at, getPendingIntent(context, ACTION_SYNC));
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, AppReciver.class);
        intent.setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // All three alarms share request code 0; their different actions keep them separate
        // pending intents, and FLAG_UPDATE_CURRENT reuses each one.
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
