/*
 * Drives the home screen under Robolectric through its jobs: the week strip and month grid,
 * picking a day and swiping, adding, editing, deleting and confirming records, the remark review,
 * the bottom bar, the first-use tip, the double back press and the backup reminder. Each test
 * stores records through LedgerDao, then startHome builds HomeActivity and runs the main looper,
 * and the test checks views, started intents, toasts and dialogs. store keeps the net map in step
 * with what was saved. Because all dates are relative to today, some checks allow for a week or
 * month boundary. Animations are cleared after each test.
 */
package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.veltano.project.moneyclip.activity.DataSyncActivity;
import com.veltano.project.moneyclip.activity.HomeActivity;
import com.veltano.project.moneyclip.activity.InformationActivity;
import com.veltano.project.moneyclip.activity.KeepAccountActivity;
import com.veltano.project.moneyclip.activity.PiechartActivity;
import com.veltano.project.moneyclip.activity.PolylineActivity;
import com.veltano.project.moneyclip.activity.SettingActivity;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.model.ViewOptions;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.RepeatInterval;
import com.veltano.project.moneyclip.tool.StorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home (jobs H1-H11), started as the app starts it, on records stored through LedgerDao. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

	/**
	 * Taken when the test instance is created; setUp derives day0, day1 and day2 from it as today,
	 * yesterday and the day before, in the form formatCalendarDate writes.
	 */
	private final Calendar today = Calendar.getInstance();
	private String day0;
	private String day1;
	private String day2;
	/** Net amount stored on each day. */
	private final Map<String, Double> net = new HashMap<String, Double>();

	@Before
	public void setUp() throws Exception {
		TestApp.resetWithDefaults();
		// Turned off so the reminder dialog does not open in every test; h11 turns it back on.
		AppSettings.getInstance().setOpenSyncRemind(false);
		day0 = CalendarUtil.formatCalendarDate(today);
		day1 = shift(-1);
		day2 = shift(-2);
	}

	@After
	public void tearDown() {
		ValueAnimator.clearAllAnimations();
	}

	private String shift(int days) {
		// Works on a clone, so today itself never moves.
		Calendar c = (Calendar) today.clone();
		c.add(Calendar.DATE, days);
		return CalendarUtil.formatCalendarDate(c);
	}

	private Transaction store(String cid, int type, double money, String date) {
		return store(cid, type, money, date, null);
	}

	private Transaction store(String cid, int type, double money, String date, String pictures) {
		Transaction r = TestApp.record(cid, type, money, date);
		// The picture name goes in through setTags; null means the record has no picture.
		r.setTags(pictures);
		assertTrue(LedgerDao.saveRecord(r));
		Double old = net.get(date);
		// Income (type 2) adds to the day's net and any other type subtracts, so storeWeek leaves
		// day0 at -30, day1 at +5000 and day2 at -20.
		net.put(date, (old == null ? 0 : old) + (type == 2 ? money : -money));
		return r;
	}

	/** Two spendings (one with a picture, today) and one income on three days. */
	private Transaction storeWeek() throws Exception {
		store("4", 2, 5000, day1);
		store("3", 1, 20, day2);
		return store("3", 1, 30, day0, picture());
	}

	/** A remark picture file, p1.jpg. */
	private static String picture() throws Exception {
		// The folders are created first so the stream has a place to write; the 8x8 bitmap only
		// has to be stored as a JPEG.
		StorageHelper.createStorageDirs();
		File picture = new File(StorageHelper.getRemarkPicturePath(), "p1.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Only the file name is returned, and that name is what store passes to setTags.
		return picture.getName();
	}

	private HomeActivity startHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// setup() leaves work posted to the main looper, and idling runs it before the test reads
		// any views.
		idle();
		return home;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static MotionEvent touch(long down, long at, int action, float x, float y) {
		// at is an offset from the down time, so all events of one gesture share the same down
		// time.
		return MotionEvent.obtain(down, down + at, action, x, y, 0);
	}

	/** A finger drag on the view from (x1, y1) to (x2, y2) in four steps. */
	private static void drag(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(touch(t, 0, MotionEvent.ACTION_DOWN, x1, y1));
		for (int i = 1; i <= 4; i++) {
			// Moves land at quarter points 15 ms apart; from x 100 to 500 they fall at 200, 300,
			// 400 and 500. The UP follows at 70 ms, and 600 ms of idling lets any settle animation
			// finish.
			v.dispatchTouchEvent(touch(t, 15 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4));
		}
		v.dispatchTouchEvent(touch(t, 70, MotionEvent.ACTION_UP, x2, y2));
		idle(600);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.home_week_list);
	}

	private static View cellOf(Activity a, String date) {
		// Each week cell carries its date in a ViewOptions tag; null means the strip now shown
		// does not include that date.
		for (int id : CELLS) {
			View cell = a.findViewById(id);
			if (date.equals(CalendarUtil.formatCalendarDate(((ViewOptions) cell.getTag()).date))) return cell;
		}
		return null;
	}

	private static final int[] CELLS = { R.id.home_week_date1, R.id.home_week_date2, R.id.home_week_date3,
			R.id.home_week_date4, R.id.home_week_date5, R.id.home_week_date6, R.id.home_week_date7 };

	@Test
	public void h1WeekViewShowsDaysRecordsSurplusAndBars() throws Exception {
		storeWeek();
		AppSettings.getInstance().setStockpileMoney("3000");
		AppSettings.getInstance().setOpenStockpile(true);
		HomeActivity home = startHome();

		// Calendar months count from 0, so 1 is added for the title.
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(home, R.id.home_top_title));
		for (int id : CELLS) {
			View cell = home.findViewById(id);
			String date = CalendarUtil.formatCalendarDate(((ViewOptions) cell.getTag()).date);
			View dot = cell.findViewById(R.id.home_week_date_point);
			// A dot shows exactly on the days that have stored records; the date serves as the
			// assertion message.
			assertEquals(date, net.containsKey(date), dot.getVisibility() == View.VISIBLE);
			TextView lunar = (TextView) cell.findViewById(R.id.home_week_date_nl);
			assertTrue(lunar.getText().length() >= 2);
		}
		assertEquals(1, list(home).getCount());
		// Today holds only the 30 spending; the total is the sum of all net amounts, 5000 - 20 -
		// 30 = 4950.
		assertEquals("-30.00", text(home, R.id.home_week_detail_today_surplus));
		assertEquals("4950.00", text(home, R.id.home_week_detail_total_surplus));

		// Month bar over this month's records only; the savings bar replaces it.
		double spend = 30, income = 0;
		// The first six characters are year and month, so yesterday's income and the 20 from two
		// days back count only when they fall in this month; on the 1st, for example, neither
		// does.
		String month = day0.substring(0, 6);
		if (day2.startsWith(month)) spend += 20;
		if (day1.startsWith(month)) income += 5000;
		assertEquals("本月共支出¥" + String.format("%.2f", spend), text(home, R.id.payout_bar_text));
		assertEquals(View.VISIBLE, home.findViewById(R.id.early_warning_bar).getVisibility());
		ImageView add = (ImageView) home.findViewById(R.id.home_add_btn);
		// With 3000 of savings on, the button is main_new_button1 when income covers spending plus
		// savings, main_new_button2 when it covers spending only, and main_new_button3 otherwise.
		// Mid-month, 5000 - 3000 - 50 = 1950 gives button1; on the 1st, 0 - 30 gives button3.
		int button = income - 3000 - spend >= 0 ? R.drawable.main_new_button1
				: income - spend >= 0 ? R.drawable.main_new_button2 : R.drawable.main_new_button3;
		assertEquals(button, shadowOf(add.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void h2PickADaySwipeTheStripAndBackToToday() throws Exception {
		storeWeek();
		HomeActivity home = startHome();
		// When today opens the strip's week, yesterday is not shown, so tomorrow is used instead;
		// either way it is a day other than today.
		View other = cellOf(home, day1) != null ? cellOf(home, day1) : cellOf(home, shift(1));
		String otherDate = CalendarUtil.formatCalendarDate(((ViewOptions) other.getTag()).date);
		other.performClick();
		// A day without records shows 0.00 and an empty list.
		double otherNet = net.containsKey(otherDate) ? net.get(otherDate) : 0;
		assertEquals(String.format("%.2f", otherNet), text(home, R.id.home_week_detail_today_surplus));
		assertEquals(net.containsKey(otherDate) ? 1 : 0, list(home).getCount());

		// A swipe to the right shows the week before, which lacks today.
		drag(home.findViewById(R.id.home_week_date), 100, 40, 500, 50);
		assertNull(cellOf(home, day0));
		assertNotNull(cellOf(home, shift(-7)));
		// The button that returns to today shows only while another week is on screen, and it
		// hides again after the tap.
		View back = home.findViewById(R.id.home_top_right);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertNotNull(cellOf(home, day0));
		assertEquals("-30.00", text(home, R.id.home_week_detail_today_surplus));
		assertEquals(View.INVISIBLE, back.getVisibility());
	}

	@Test
	public void h3MonthGridAndFlingToTheNextMonth() throws Exception {
		storeWeek();
		HomeActivity home = startHome();
		// home_top_left swaps the week strip for the month grid.
		home.findViewById(R.id.home_top_left).performClick();
		idle(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_month).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_week).getVisibility());
		GridView grid = (GridView) home.findViewById(R.id.home_month_gridview1);
		// There are 42 cells, six rows of seven, and each cell's showTag must match whether that
		// day has records.
		assertEquals(42, grid.getCount());
		for (int i = 0; i < 42; i++) {
			ViewOptions cell = (ViewOptions) grid.getItemAtPosition(i);
			String date = CalendarUtil.formatCalendarDate(cell.date);
			assertEquals(date, net.containsKey(date), cell.showTag);
		}

		// An upward fling brings the next month in.
		drag(grid, 300, 700, 300, 200);
		// next is the first day of next month; that month has no records, so its payout bar shows
		// 0.00.
		Calendar next = (Calendar) today.clone();
		next.set(Calendar.DATE, 1);
		next.add(Calendar.MONTH, 1);
		assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", text(home, R.id.home_top_title));
		GridView grid2 = (GridView) home.findViewById(R.id.home_month_gridview2);
		assertEquals(View.VISIBLE, grid2.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_top_right).getVisibility());
		assertEquals("本月共支出¥0.00", text(home, R.id.payout_bar_text));

		// A tap on its 15th opens the week view on that day.
		int position = -1;
		for (int i = 0; i < 42; i++) {
			ViewOptions cell = (ViewOptions) grid2.getItemAtPosition(i);
			if (cell.showTotal && cell.date.get(Calendar.DATE) == 15) position = i;
		}
		View child = grid2.getChildAt(position - grid2.getFirstVisiblePosition());
		float x = child.getLeft() + child.getWidth() / 2f;
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid2.dispatchTouchEvent(touch(t, 0, MotionEvent.ACTION_DOWN, x, y));
		grid2.dispatchTouchEvent(touch(t, 50, MotionEvent.ACTION_UP, x, y));
		idle(600);
		// The tap leaves the month grid for the week strip, which must now contain the 15th.
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_week).getVisibility());
		next.set(Calendar.DATE, 15);
		assertNotNull(cellOf(home, CalendarUtil.formatCalendarDate(next)));
	}

	@Test
	public void h4AddOpensRecordEntryAndTheSavedDayIsShown() throws Exception {
		storeWeek();
		HomeActivity home = startHome();
		home.findViewById(R.id.home_add_btn).performClick();
		idle(600);
		Intent entry = shadowOf(home).getNextStartedActivity();
		assertEquals(KeepAccountActivity.class.getName(), entry.getComponent().getClassName());
		// The entry screen is given today's date as select_date.
		assertEquals(day0, entry.getStringExtra("select_date"));

		// Entry saved a record nine days back and hands its date back.
		String saved = shift(-9);
		// Nine days back always lies outside today's seven-day strip, so the result must move the
		// strip to that day, whose only record gives -8.00.
		store("3", 1, 8, saved);
		shadowOf(home).receiveResult(entry, Activity.RESULT_OK, new Intent().putExtra("record_select_date", saved));
		idle(600);
		assertNotNull(cellOf(home, saved));
		assertEquals("-8.00", text(home, R.id.home_week_detail_today_surplus));
		assertEquals(1, list(home).getCount());
	}

	@Test
	public void h5TapARecordToEditIt() throws Exception {
		Transaction lunch = storeWeek();
		HomeActivity home = startHome();
		ListView list = list(home);
		// Row 0 is today's only record, the 30 spending storeWeek returns; the edit intent's
		// record is matched to it by getAccountId.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(KeepAccountActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(lunch.getAccountId(), ((Transaction) edit.getSerializableExtra("edit_record")).getAccountId());
	}

	/** Swipes row position left and taps its menu button index. */
	private static void swipeAndTap(ListView list, int position, int button) {
		// List children are indexed from the first visible row, so the position is converted
		// before use.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// A leftward drag from x 600 to 150 along the row's middle opens its menu, which is the
		// row's first child and must then be visible.
		drag(list, 600, y, 150, y);
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(0);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(button).performClick();
		idle(600);
	}

	@Test
	public void h6SwipeARecordToDeleteItOrConfirmARepeat() throws Exception {
		storeWeek();
		Transaction weekly = TestApp.record("3", 1, 10, day0);
		weekly.setRepeatType(1);
		weekly.setRepeatInterval(1);
		weekly.setRepeatEnd(day0);
		assertTrue(LedgerDao.saveRecordOrRepeat(weekly));
		HomeActivity home = startHome();
		ListView list = list(home);
		// Today lists two rows, the 30 spending and the repeat's occurrence of 10, so the day
		// shows -40.00.
		assertEquals(2, list.getCount());
		assertEquals("-40.00", text(home, R.id.home_week_detail_today_surplus));

		// The repeat's occurrence waits for confirmation: its menu is confirm + delete.
		int pending = ((Transaction) list.getItemAtPosition(0)).isPending() ? 0 : 1;
		swipeAndTap(list, pending, 0);
		// Confirming stores the occurrence as a record of the day, so the day has two stored
		// records and nothing left due.
		assertEquals(2, LedgerDao.listRecordsByDateAndUser("0", day0).size());
		assertTrue(DataCache.getInstance().getRecordsDueOn(day0, false).isEmpty());
		assertEquals(2, list.getCount());
		assertFalse(((Transaction) list.getItemAtPosition(0)).isPending());

		// A plain record's menu is delete only; the totals follow.
		for (int i = 0; i < 2; i++) {
			Transaction row = (Transaction) list.getItemAtPosition(i);
			if (row.getAmount() == 30) {
				swipeAndTap(list, i, 0);
				break;
			}
		}
		assertEquals(1, LedgerDao.listRecordsByDateAndUser("0", day0).size());
		assertEquals(1, list.getCount());
		assertEquals("-10.00", text(home, R.id.home_week_detail_today_surplus));
		assertEquals("4970.00", text(home, R.id.home_week_detail_total_surplus));
	}

	@Test
	public void h7LongPressShowsTheReviewWithItsPictureAndSavesIt() throws Exception {
		Transaction lunch = storeWeek();
		HomeActivity home = startHome();
		// A long press on today's row opens the remark panel; its pager has one page, for the one
		// picture.
		list(home).getChildAt(0).performLongClick();
		idle(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.homeRemark).getVisibility());
		assertEquals("其它支出", text(home, R.id.homeRemarkName));
		assertEquals(1, ((ViewPager) home.findViewById(R.id.homeRemarkPicture)).getAdapter().getCount());

		// Save in the menu writes a screenshot named by the record's getAccountId into the
		// screenshot folder and confirms it with a toast.
		home.findViewById(R.id.homeRemarkMenuBtn).performClick();
		home.findViewById(R.id.remark_menu_save1).performClick();
		idle(600);
		assertTrue(new File(StorageHelper.getRemarkScreenshotPath(), lunch.getAccountId() + ".jpg").exists());
		assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void h7ReviewOfARepeatShowsTheDayItIsListedOn() throws Exception {
		// A weekly series with a picture, begun seven days ago, so today holds an occurrence; the
		// review must show today's date rather than the series' first date.
		Transaction weekly = TestApp.record("3", 1, 10, shift(-7));
		weekly.setTags(picture());
		weekly.setRepeatType(1);
		weekly.setRepeatInterval(1);
		weekly.setRepeatEnd(weekly.getNote());
		assertTrue(LedgerDao.saveRecordOrRepeat(weekly));
		HomeActivity home = startHome();
		list(home).getChildAt(0).performLongClick();
		assertEquals(CalendarUtil.formatChineseDate(day0), text(home, R.id.homeRemarkDate));
	}

	@Test
	public void h8BottomBarOpensArticlesPieTrendAndSettings() {
		HomeActivity home = startHome();
		int[] buttons = { R.id.btn_home_bottom_info, R.id.btn_home_bottom_piechart, R.id.btn_home_bottom_polyline,
				R.id.btn_home_bottom_setting };
		Class<?>[] screens = { InformationActivity.class, PiechartActivity.class, PolylineActivity.class,
				SettingActivity.class };
		// getNextStartedActivity consumes each intent, so every turn of the loop sees only the
		// screen its own button started.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void h9FirstUseTipShowsOnce() {
		HomeActivity home = startHome();
		// The tip appears after a delay; 400 ms of looper time lets it show.
		idle(400);
		View tip = home.findViewById(R.id.homeTipView);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals("点击开始记账", ((TextView) tip.findViewById(R.id.tipTextView)).getText().toString());
		tip.performClick();
		assertEquals(View.GONE, tip.getVisibility());

		// A second HomeActivity keeps the tip hidden, so the dismissal is remembered beyond the
		// first instance.
		HomeActivity again = startHome();
		idle(400);
		assertEquals(View.GONE, again.findViewById(R.id.homeTipView).getVisibility());
	}

	@Test
	public void h10BackTwiceExits() {
		HomeActivity home = startHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows exit_tip; a second press within two seconds finishes the
		// activity.
		home.dispatchKeyEvent(back);
		assertEquals(home.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// After two seconds a press only warns again.
		idle(2100);
		home.dispatchKeyEvent(back);
		// This press starts a new window, so only the one after it finishes the activity.
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void h11BackupReminderWhenDueAndSyncFlagOpenDataSync() {
		AppSettings.getInstance().setOpenSyncRemind(true);
		// A remind time of 0 makes the reminder due at once, so the dialog is up as soon as home
		// starts.
		AppSettings.getInstance().setSyncRemindTime(0);
		HomeActivity home = startHome();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.sync_remind_notify_tip1),
				((TextView) dialog.findViewById(R.id.dialog_content_text)).getText().toString());
		// Confirming opens data sync, after which the reminder is no longer due.
		dialog.findViewById(R.id.sureBtn).performClick();
		assertEquals(DataSyncActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(RepeatInterval.isDue());

		// With start_sync_act set to true, home starts data sync on its own.
		Intent withSync = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("start_sync_act", true);
		HomeActivity synced = Robolectric.buildActivity(HomeActivity.class, withSync).setup().get();
		assertEquals(DataSyncActivity.class.getName(), shadowOf(synced).getNextStartedActivity().getComponent().getClassName());
	}
}
