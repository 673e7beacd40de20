/*
 * Posts the three reminder notifications through one post method, which wraps the target activity
 * intent in a PendingIntent and builds the notification with the app name as title and a text for
 * each kind.
 */
package com.veltano.project.moneyclip.tool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.activity.RemindRecordActivity;
import com.veltano.project.moneyclip.activity.StartActivity;

/**
 * 通知栏提醒：账目提醒（打开提醒列表）、每日记账提醒（打开应用）、备份提醒（打开应用并进入数据同步）。
 */
public class ReminderNotifier {
    /**
     * Each id is both the notification id and the PendingIntent request code, so each kind
     * replaces its own previous notification and keeps its own pending intent.
     */
    static final int ID_RECORD = 1;
    static final int ID_DAILY = 2;
    static final int ID_SYNC = 3;
    private static final String CHANNEL_ID = "moneyclip_remind";

    /**
     * 有账目到了提醒时间：点击打开RemindRecordActivity，显示date（yyyyMMdd）这一小时的提醒账目。
     */
    public static void showReminder(Context context, String date, int hour) {
        Intent intent = new Intent(context, RemindRecordActivity.class);
        intent.putExtra("REMIND_DATE", date);
        intent.putExtra("REMIND_HOUR", hour);
        post(context, ID_RECORD, R.string.remind_notify_record, intent);
    }

    /** 每日记账提醒 */
    public static void showRecordRemind(Context context) {
        post(context, ID_DAILY, R.string.remind_notify_daily, new Intent(context, StartActivity.class));
    }

    /** 备份提醒：应用启动后首页打开数据同步 */
    public static void showSyncRemind(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("start_sync_act", true);
        post(context, ID_SYNC, R.string.remind_notify_sync, intent);
    }

    private static void post(Context context, int id, int textId, Intent intent) {
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP reuses an
        // open instance of the target and closes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT puts new extras, such as a later date and hour, into the existing pending
        // intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getActivity(context, id, intent, flags);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26; creating the same id again keeps a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(textId))
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
