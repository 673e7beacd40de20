/*
 * Background thread that checks whether any repeating records are due for the current date and
 * hour, and shows a reminder through ReminderNotifier if so. It is built with an AppReciver and
 * the Context that the notifier needs.
 */
package com.veltano.project.moneyclip.tool;

import android.content.Context;

import com.veltano.project.moneyclip.data.DataBusiness;

import java.util.Calendar;
import java.util.List;

class HourlyReminderThread extends Thread {
    final AppReciver receiver;
    private final Context context;

    HourlyReminderThread(AppReciver appReciver, Context context) {
        this.receiver = appReciver;
        this.context = context;
    }

    @Override
    public void run() {
        Calendar cal = Calendar.getInstance();
        String dateStr = CalendarUtil.formatCalendarDate(cal);
        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        // The hour is 0 to 23 from HOUR_OF_DAY. A null or empty list means nothing is due, so no
        // reminder is shown.
        List dueRecords = DataBusiness.loadUpcomingRepeats(dateStr, curHour);
        if (!StringUtils.isEmpty(dueRecords)) {
            ReminderNotifier.showReminder(this.context, dateStr, curHour);
        }
    }
}
