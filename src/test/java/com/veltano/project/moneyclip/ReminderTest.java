/*
 * Checks the reminder pipeline end to end under Robolectric: settings screens or the start screen
 * arm AlarmManager alarms, and the tests find each one by the tail of its broadcast action. fire()
 * replays the alarm's saved broadcast and idles the main looper, so the receiver has run before
 * the shadow NotificationManager is read. The notification's content intent is then opened as a
 * real activity, so the tests also check what the reminder leads to. Each test starts from
 * TestApp.reset(), so alarms, notifications, settings and stored records do not carry over between
 * tests.
 */
package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veltano.project.moneyclip.activity.RemindRecordActivity;
import com.veltano.project.moneyclip.activity.SettingActivity;
import com.veltano.project.moneyclip.activity.StartActivity;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.ReminderNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/** N1-N3: the alarms ReminderUtil arms, what AppReciver posts for them, and where the notifications lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderTest {
	/**
	 * Reassigned before every test, so helpers never hold an application from an earlier test.
	 */
	private Application app;

	@Before
	public void reset() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Must run before any test writes settings or records, because every test assumes it
		// starts from the reset state.
		TestApp.reset();
	}

	@Test
	public void dailyReminderSetInSettingsIsArmedAndPostsOnlyWhenOn() {
		// The second tab-separated field is a five-minute step, not minutes: "20\t6" is 20:00 plus
		// 6 × 5 = 20:30, which the hour and minute assertions below check.
		AppSettings.getInstance().setRemindTime("20\t6");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Confirming the time panel is what arms the daily alarm; only storing the time above arms
		// nothing.
		settings.findViewById(R.id.setting_remind_sure_btn).performClick();

		ScheduledAlarm daily = alarm("REMIND_DAILY");
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(daily.triggerAtTime);
		assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		// A repeating alarm with a one-day interval, so it recurs at the same time every day.
		assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

		fire(daily);
		// The alarm stays armed while the reminder switch is off, so the switch is checked when
		// the alarm fires and not when it is armed.
		assertEquals(0, notifications().size());
		AppSettings.getInstance().setOpenRemind(true);
		fire(daily);
		assertEquals(1, notifications().size());
	}

	@Test
	public void hourlyCheckPostsRecordReminderThatOpensTheReminderList() {
		Calendar now = Calendar.getInstance();
		Calendar tomorrow = (Calendar) now.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		Bill food = new Bill();
		food.setId("food");
		// Same "0" value the other tests pass as the user argument of the list queries.
		food.setName("0");
		food.setCode("0");
		food.setType(1);
		food.setCategoryId("餐饮");
		food.setAccountId("icon_category_1");
		food.setTargetId("#ff8822");
		assertTrue(LedgerDao.insertCategory(food));
		// The record is dated tomorrow, so a reminder one day ahead is due now.
		Transaction record = TestApp.record("food", 1, 88, CalendarUtil.formatCalendarDate(tomorrow));
		// one day before, at this hour
		record.setYearMonth("1-" + now.get(Calendar.HOUR_OF_DAY));
		assertTrue(LedgerDao.insertRecord(record));

		// the start arms all three alarms
		Robolectric.buildActivity(StartActivity.class).setup();
		// Arming happens after setup returns, so the test waits for the alarm count to reach three
		// instead of reading the alarms at once.
		TestApp.waitUntil(() -> shadowOf(alarmManager()).getScheduledAlarms().size() == 3);
		fire(alarm("REMIND_HOURLY"));
		TestApp.waitUntil(() -> notifications().size() == 1);

		// The saved intent is the one the notification would launch when tapped.
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(RemindRecordActivity.class.getName(), open.getComponent().getClassName());
		RemindRecordActivity list = Robolectric.buildActivity(RemindRecordActivity.class, open).setup().get();
		ListView rows = list.findViewById(R.id.remind_record_list);
		TestApp.waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals(88, ((Transaction) rows.getAdapter().getItem(0)).getAmount(), 0.001);
	}

	@Test
	public void midnightCheckListsNoRecordWithoutAReminder() throws Exception {
		// Replaces the plain reset done in the @Before method, because this test uses category
		// "3", which the records here rely on finding.
		TestApp.resetWithDefaults();
		String today = CalendarUtil.getTodayString();
		Transaction none = TestApp.record("3", 1, 5, today);
		// "0-0" is the record that, per the test's name, has no reminder and so must be left out
		// of the list.
		none.setYearMonth("0-0");
		assertTrue(LedgerDao.insertRecord(none));
		Transaction due = TestApp.record("3", 1, 88, CalendarUtil.addDaysToDate(today, 1));
		due.setYearMonth("1-0");
		assertTrue(LedgerDao.insertRecord(due));

		// Calls the notifier directly for today at hour 0, with no alarm involved.
		ReminderNotifier.showReminder(app, today, 0);
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		ListView rows = Robolectric.buildActivity(RemindRecordActivity.class, open).setup().get().findViewById(R.id.remind_record_list);
		// Waits for the first rows to arrive, then checks that there is exactly one: the 88 record
		// due tomorrow, without the 5 record.
		TestApp.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(88, ((Transaction) rows.getAdapter().getItem(0)).getAmount(), 0.001);
	}

	@Test
	public void backupReminderPostsOnceTheIntervalHasPassed() {
		AppSettings.getInstance().setOpenSyncRemind(true);
		// Type 0 is the one-day interval (SettingsTest shows it as "一天未备份"). The last-backup time
		// is one day and one minute ago, so the interval has passed when the alarm fires.
		AppSettings.getInstance().setSyncRemindType(0);
		AppSettings.getInstance().setSyncRemindTime(System.currentTimeMillis() - AlarmManager.INTERVAL_DAY - 60000);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_sync_remind_sure_btn).performClick();

		fire(alarm("REMIND_SYNC"));
		assertEquals(1, notifications().size());
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("start_sync_act", false));

		// reminded: the next one is a day away, so firing again now posts nothing new
		notificationManager().cancelAll();
		ScheduledAlarm next = alarm("REMIND_SYNC");
		// After reminding, the next alarm is set at least a day ahead (a minute of slack), which
		// shows the reminder reset the interval.
		assertTrue(next.triggerAtTime > System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60000);
		fire(next);
		assertEquals(0, notifications().size());
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private List<Notification> notifications() {
		return shadowOf(notificationManager()).getAllNotifications();
	}

	private ScheduledAlarm alarm(String action) {
		for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
			// Matching on the end of the action ignores any prefix on it. The first match wins if
			// several alarms share a suffix.
			if (shadowOf(alarm.operation).getSavedIntent().getAction().endsWith(action)) {
				return alarm;
			}
		}
		// A missing alarm fails the test with the action name, not with a NullPointerException
		// later on.
		throw new AssertionError("no alarm " + action);
	}

	/** What the system does when the alarm goes off: hands its broadcast to the app's receiver. */
	private void fire(ScheduledAlarm alarm) {
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		// Idling lets the registered receiver handle the broadcast before the caller checks
		// notifications.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
