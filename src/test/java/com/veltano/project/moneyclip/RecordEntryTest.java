/*
 * Tests the record-entry screen, `KeepAccountActivity`, by building it with the extras Home passes
 * and driving it through real clicks, touch drags and looper idling. Each test then checks what
 * reached storage through `LedgerDao` and the cached day and due-date views in `DataCache`.
 * `setUp` resets the app data, turns off the first-use tips, and stores one top-level category
 * with one child, so category taps find known cells. Screens the activity opens, such as the
 * calculator, picture viewer and editors, are built from the captured intents, and their results
 * are handed back with `receiveResult`. The helpers all idle the main looper after acting, so the
 * order of clicks is the order the activity handles them.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltano.project.moneyclip.activity.CalculatorActivity;
import com.veltano.project.moneyclip.activity.CategoryEditorActivity;
import com.veltano.project.moneyclip.activity.KeepAccountActivity;
import com.veltano.project.moneyclip.activity.RemarkPicDeleteActivity;
import com.veltano.project.moneyclip.activity.SettingSubCategoryActivity;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.StorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Record entry (jobs R1-R8): KeepAccountActivity opened as Home opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordEntryTest {

	/** Wheel item height at xhdpi: font_size_24 (48 px) + px20. */
	private static final int ITEM = 68;
	/**
	 * The five cell ids repeated in each row of a category list; `cell` checks each of them in
	 * every row.
	 */
	private static final int[] CELLS = { R.id.account_sub_category_item1, R.id.account_sub_category_item2,
			R.id.account_sub_category_item3, R.id.account_sub_category_item4, R.id.account_sub_category_item5 };

	/**
	 * Set in `setUp` from the current day, in the same string form `CalendarUtil` produces.
	 */
	private String today;
	/**
	 * Two days before `today`, so a screen opened on it can be told apart from one whose date was
	 * reset to today.
	 */
	private String day2;

	@Before
	public void setUp() throws Exception {
		// Storage directories are created before the reset, and the tip flags are cleared
		// afterwards. This keeps the tip overlays off every test except r8, which turns them back
		// on.
		StorageHelper.createStorageDirs();
		TestApp.resetWithDefaults();
		AppSettings.getInstance().setCategoryEdit(false);
		AppSettings.getInstance().setRecordMore(false);
		AppSettings.getInstance().setRecordDate(false);
		AppSettings.getInstance().setRecordRemind(false);
		AppSettings.getInstance().setRecordRepeat(false);
		today = CalendarUtil.getTodayString();
		day2 = CalendarUtil.addDaysToDate(today, -2);
		// `c1` sits under parent code "0" as a top-level payout category, and `c11` sits under
		// `c1`; r1 saves under the child and expects its id.
		category("c1", "0", 1, "餐饮");
		category("c11", "c1", 1, "午餐");
	}

	/**
	 * Stores one category through `LedgerDao.insertCategory` and fails the test if the insert is
	 * refused. The passed name goes in through `setCategoryId`.
	 */
	private static void category(String id, String pid, int type, String name) {
		Bill b = new Bill();
		b.setId(id);
		b.setName("0");
		b.setCode(pid);
		b.setType(type);
		b.setCategoryId(name);
		b.setAccountId("icon_category_1");
		b.setTargetId("#ff8822");
		assertTrue(LedgerDao.insertCategory(b));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * `setup()` makes the activity resumed and visible; the extra second of idling lets work it
	 * posts or delays during start-up finish before the test reads views.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle(1000);
		return a;
	}

	/** Opens record entry the way Home's "+" does with a day selected. */
	private static KeepAccountActivity openNew(String date) {
		return start(KeepAccountActivity.class, new Intent().putExtra("select_date", date));
	}

	/** Opens a record the way a tap on a Home row does. */
	private static KeepAccountActivity openEdit(Transaction record) {
		return start(KeepAccountActivity.class, new Intent().putExtra("edit_record", record));
	}

	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			// `performClick` returns false when the view has no click listener, so clicking a dead
			// button fails the test instead of passing silently.
			assertTrue(a.findViewById(id).performClick());
			idle(500);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The top-level category cell showing name. */
	private static View cell(Activity a, int listId, String name) {
		ListView list = (ListView) a.findViewById(listId);
		// Only attached rows are searched, so a category scrolled out of the list is reported as
		// missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			for (int id : CELLS) {
				View cell = list.getChildAt(i).findViewById(id);
				// Cells left unused in a short row are hidden, so the visibility check stops a
				// stale label in a hidden cell from matching.
				if (cell.getVisibility() == View.VISIBLE && name.equals(text(cell, R.id.account_sub_category_item_text))) {
					return cell;
				}
			}
		}
		throw new AssertionError("no category " + name);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void tapCategory(Activity a, int listId, String name) {
		cell(a, listId, name).performClick();
		idle(1000);
	}

	/** The sub-category icon showing name in the expanded panel. */
	private static View subIcon(Activity a, String name) {
		// Each child of the pager is searched for a view with the text, and the icon is taken from
		// that label's parent; with no match on any page, the test fails.
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.account_sub_category_pager);
		for (int p = 0; p < pager.getChildCount(); p++) {
			ArrayList<View> out = new ArrayList<View>();
			pager.getChildAt(p).findViewsWithText(out, name, View.FIND_VIEWS_WITH_TEXT);
			if (!out.isEmpty()) {
				return ((View) out.get(0).getParent()).findViewById(R.id.account_sub_category_item_icon);
			}
		}
		throw new AssertionError("no sub category " + name);
	}

	/** Drags a wheel by whole items: positive moves to later items. */
	private static void drag(View wheel, int items) {
		// Every event shares this down time. The moves are spaced 100 ms apart on the event clock,
		// so the wheel sees a slow, even drag.
		long t = SystemClock.uptimeMillis();
		float y = 400;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			// The finger moves up by `items * ITEM * i / 10` px per step; for 3 items the last
			// step is at 400 - 204 = 196.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, y - items * ITEM * i / 10f, 0));
		}
		// Held still before lifting, so the drag ends without a fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 50, y - items * ITEM, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 50, y - items * ITEM, 0));
		// Two seconds of idling lets the wheel settle on an item and report its selection before
		// the test reads the tip text.
		idle(2000);
	}

	private static void typeMoney(Activity a, String digits) {
		for (char c : digits.toCharArray()) {
			// Any character other than a digit or '.' has no key; characters below '0' give a
			// negative index, and the array lookup throws.
			int id = c == '.' ? R.id.acount_bottom_dot
					: new int[] { R.id.acount_bottom_num_0, R.id.acount_bottom_num_1, R.id.acount_bottom_num_2,
							R.id.acount_bottom_num_3, R.id.acount_bottom_num_4, R.id.acount_bottom_num_5, R.id.acount_bottom_num_6,
							R.id.acount_bottom_num_7, R.id.acount_bottom_num_8, R.id.acount_bottom_num_9 }[c - '0'];
			click(a, id);
		}
	}

	private static List<Transaction> stored(String date) {
		// Reads records for user "0" on one day; r3 shows this returns null, not an empty list,
		// when the day has none.
		return LedgerDao.listRecordsByDateAndUser("0", date);
	}

	/**
	 * Saves a plain record with a fresh id, the category id `cid` in `setToAccountId`, and the
	 * date in `setNote`. r6 reads the same two fields back as the category and the day.
	 */
	private static void storeRecord(String cid, double money, String date) {
		Transaction r = new Transaction();
		r.setAccountId(LedgerDao.generateRecordId());
		r.setToAccountId(cid);
		r.setAmount(money);
		r.setNote(date);
		assertTrue(LedgerDao.saveRecord(r));
	}

	@Test
	public void r1NewRecordUnderSubCategoryIsSavedOnTheChosenDay() {
		KeepAccountActivity a = openNew(day2);
		// Nine digits are typed, but the assertion expects only the first eight in the shown
		// amount, grouped by thousands.
		typeMoney(a, "123456789");
		assertEquals("12,345,678", text(a, R.id.account_top_money).replace(".00", ""));
		for (int i = 0; i < 8; i++) {
			// Eight cancels remove the eight digits kept, so the amount is empty before the next
			// input.
			click(a, R.id.acount_bottom_cancel);
		}
		// After "12.599" and one cancel, the saved amount is expected to be 12.5: the third
		// decimal digit is not kept, and the cancel removes the 9.
		typeMoney(a, "12.599");
		click(a, R.id.acount_bottom_cancel);
		tapCategory(a, R.id.account_category_payout, "餐饮");
		subIcon(a, "午餐").performClick();
		click(a, R.id.account_category_expand_remark);
		((EditText) a.findViewById(R.id.accountRemarkEdit)).setText("午饭");
		// Confirming the remark closes the remark panel first, so the save key is on screen when
		// it is clicked.
		click(a, R.id.remarkPicCompleteBtn, R.id.acount_bottom_save);

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<Transaction> saved = stored(day2);
		assertEquals(1, saved.size());
		Transaction r = saved.get(0);
		assertEquals("c11", r.getToAccountId());
		assertEquals(12.5, r.getAmount(), 0);
		assertEquals(1, r.getType());
		assertEquals("午饭", r.getRemark());
		// The day's cached summary must include the new payout at once, with no reload from
		// storage.
		assertEquals(12.5, DataCache.getInstance().getDailySummary(day2).getBalance(), 0);
	}

	@Test
	public void r2SaveAgainKeepsTheScreenForASecondRecord() {
		KeepAccountActivity a = openNew(day2);
		typeMoney(a, "20");
		tapCategory(a, R.id.account_category_payout, "其它支出");
		// The "again" key saves the 20 payout and resets the screen instead of finishing it.
		click(a, R.id.acount_bottom_again);

		assertFalse(a.isFinishing());
		assertEquals("0.00", text(a, R.id.account_top_money));
		typeMoney(a, "30");
		click(a, R.id.acount_bottom_save);
		// The category selection is cleared with the amount, so saving 30 before picking a
		// category must only show the toast.
		assertEquals("no category chosen", "请选择类别", ShadowToast.getTextOfLatestToast());
		tapCategory(a, R.id.account_category_income, "其它收入");
		click(a, R.id.acount_bottom_save);

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<Transaction> saved = stored(day2);
		assertEquals(2, saved.size());
		double payout = 0, income = 0;
		for (Transaction r : saved) {
			// Type 1 is the payout side, as in r1; any other type is counted as income here.
			if (r.getType() == 1) payout += r.getAmount(); else income += r.getAmount();
		}
		assertEquals(20, payout, 0);
		assertEquals(30, income, 0);
	}
	@Test
	public void r3MorePanelSetsDateReminderAndMonthlyRepeat() {
		KeepAccountActivity a = openNew(day2);
		typeMoney(a, "45");
		tapCategory(a, R.id.account_category_payout, "其它支出");
		click(a, R.id.acount_bottom_more);
		assertTrue(shown(a, R.id.account_bottom_more));
		assertFalse(shown(a, R.id.account_bottom_num));
		// The default-date key moves the picker to today and then hides itself, so the record is
		// stored under `today`, not `day2`.
		click(a, R.id.account_bottom_date_default);
		assertFalse("today needs no default", shown(a, R.id.account_bottom_date_default));
		click(a, R.id.account_bottom_date_saveBtn);
		assertTrue(shown(a, R.id.account_bottom_num));

		// A reminder chosen and then cancelled is dropped; the date saved before stays.
		click(a, R.id.acount_bottom_more, R.id.account_bottom_more_remind);
		// Dragging three items from the first sets a reminder three days ahead, with the hour
		// wheel still at its first item.
		drag(a.findViewById(R.id.account_bottom_remind_day_wheel), 3);
		assertEquals("提前3天在0点提醒", text(a, R.id.account_bottom_remind_tip));
		click(a, R.id.account_bottom_remind_cancelBtn, R.id.acount_bottom_more, R.id.account_bottom_more_remind);
		assertEquals("不提醒", text(a, R.id.account_bottom_remind_tip));
		drag(a.findViewById(R.id.account_bottom_remind_day_wheel), 2);
		drag(a.findViewById(R.id.account_bottom_remind_hour_wheel), 9);
		click(a, R.id.account_bottom_remind_saveBtn, R.id.acount_bottom_again);
		// The "again" save wrote the first record, so it is read back under `today`. Its
		// year-month field carries the saved reminder, 2 days ahead and hour 9, as "2-9".
		Transaction plain = stored(today).get(0);
		assertEquals(45, plain.getAmount(), 0);
		assertEquals("2-9", plain.getYearMonth());

		// The next record: a monthly income from the day the screen was opened on.
		typeMoney(a, "3000");
		tapCategory(a, R.id.account_category_income, "其它收入");
		click(a, R.id.acount_bottom_more, R.id.account_bottom_more_repeat);
		// One step on each wheel sets a repeat count of 1 and the monthly unit, as the tip text
		// checked below shows.
		drag(a.findViewById(R.id.account_bottom_repeat_count_wheel), 1);
		drag(a.findViewById(R.id.account_bottom_repeat_unit_wheel), 1);
		assertEquals("重复周期：1\t月", text(a, R.id.account_bottom_repeat_tip));
		click(a, R.id.account_bottom_repeat_saveBtn, R.id.acount_bottom_save);

		assertTrue(a.isFinishing());
		// The result date is still the day the screen opened on, even though the earlier record
		// moved to today.
		assertEquals(day2, shadowOf(a).getResultIntent().getStringExtra("record_select_date"));
		Calendar c = CalendarUtil.parseCalendar(day2);
		c.add(Calendar.MONTH, 1);
		// A monthly series started on `day2` is due on that day and on the same day one month
		// later, each time with the full amount.
		for (String day : new String[] { day2, CalendarUtil.formatCalendarDate(c) }) {
			List due = DataCache.getInstance().getRecordsDueOn(day, false);
			assertEquals(day, 1, due.size());
			assertEquals(3000, ((Transaction) due.get(0)).getAmount(), 0);
		}
		// The day after the start must have nothing due, so the series does not repeat daily.
		assertEquals(0, DataCache.getInstance().getRecordsDueOn(CalendarUtil.addDaysToDate(day2, 1), false).size());
		assertNull("a repeat writes no plain record", stored(day2));
	}

	/** The gallery: answers "_data" with the path stored under the picture's number. */
	public static class Gallery extends ContentProvider {
		/**
		 * Shared across instances and tests; r4 clears it before use so index 0 is the picture it
		 * wrote.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { paths.get(Integer.parseInt(uri.getLastPathSegment())) });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes a small real JPEG (40×30, quality 90), creating parent directories first, so the app
	 * can decode the picture it is given.
	 */
	private static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void r4RemarkWithCameraAndGalleryPicturesOneDeleted() throws Exception {
		KeepAccountActivity a = openNew(day2);
		typeMoney(a, "8");
		tapCategory(a, R.id.account_category_payout, "餐饮");
		click(a, R.id.account_category_expand_remark);
		assertTrue(shown(a, R.id.account_remark_pic));
		assertFalse(shown(a, R.id.account_top_money));

		// Camera: the photo it writes is copied into the remark pictures and removed.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Capture";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
		click(a, R.id.remarkPicCameraBtn);
		assertTrue(shown(a, R.id.home_remark_menu));
		click(a, R.id.remark_menu_save1);
		Intent capture = shadowOf(a).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
		// The test plays the camera: it writes a picture at the requested output path and then
		// returns RESULT_OK with no data intent.
		File photo = new File(((Uri) capture.getParcelableExtra("output")).getPath());
		writePicture(photo);
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		// The asserted deletion shows the app copied the photo elsewhere before removing the file
		// the camera wrote.
		assertFalse(photo.exists());

		// Gallery.
		File picked = new File(a.getCacheDir(), "picked.jpg");
		writePicture(picked);
		Gallery.paths.clear();
		Gallery.paths.add(picked.getPath());
		// Registers `Gallery` under the authority used by the URI returned below, so the app's
		// query on the picked URI reaches it.
		Robolectric.setupContentProvider(Gallery.class, "entrytest.gallery");
		click(a, R.id.remarkPicAddBtn, R.id.remark_menu_save2);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://entrytest.gallery/0")));
		idle(500);
		// The remark counter now counts the camera photo and the gallery picture, so the second
		// thumbnail slot is visible.
		assertEquals("2", text(a, R.id.accountRemarkTip));
		assertTrue(shown(a, R.id.remarkPic_2));

		// View them and delete the first.
		click(a, R.id.remarkPic_1);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(RemarkPicDeleteActivity.class.getName(), view.getComponent().getClassName());
		// The viewer is built from the captured intent, because Robolectric does not start it. Its
		// result is then passed back to the record screen by hand.
		RemarkPicDeleteActivity pictures = start(RemarkPicDeleteActivity.class, view);
		assertEquals("1/2", text(pictures, R.id.top_bar_tv));
		// The right-hand bar button opens the delete menu and `remark_menu_save2` confirms it, so
		// the title falls from "1/2" to "1/1".
		click(pictures, R.id.top_bar_right_tv, R.id.remark_menu_save2);
		assertEquals("1/1", text(pictures, R.id.top_bar_tv));
		click(pictures, R.id.top_bar_left_btn);
		assertTrue(pictures.isFinishing());
		shadowOf(a).receiveResult(view, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
		idle(500);
		assertEquals("1", text(a, R.id.accountRemarkTip));
		assertFalse(shown(a, R.id.remarkPic_2));

		((EditText) a.findViewById(R.id.accountRemarkEdit)).setText("发票");
		click(a, R.id.remarkPicCompleteBtn);
		assertTrue(shown(a, R.id.account_top_money));
		click(a, R.id.acount_bottom_save);

		Transaction r = stored(day2).get(0);
		assertEquals("发票", r.getRemark());
		ArrayList kept = r.getTagList();
		assertEquals(1, kept.size());
		// The kept picture must live in the app's remark picture directory, so the comparison adds
		// the trailing "/" that the storage path carries.
		assertEquals(StorageHelper.getRemarkPicturePath(), new File((String) kept.get(0)).getParent() + "/");
	}

	@Test
	public void r5CalculatorResultBecomesTheAmount() {
		KeepAccountActivity a = openNew(day2);
		typeMoney(a, "5");
		click(a, R.id.acount_bottom_calculator);
		Intent open = shadowOf(a).getNextStartedActivity();
		// The amount typed so far is passed to the calculator as a string without decimals.
		assertEquals("5", open.getStringExtra("edit_money"));
		CalculatorActivity calc = start(CalculatorActivity.class, open);
		assertEquals("5", text(calc, R.id.calculator_money));
		// Deleting the one digit of a negative result leaves nothing for % to act on.
		click(calc, R.id.calculator_clear, R.id.calculator_num_3, R.id.calculator_subtractionsign, R.id.calculator_num_8,
				R.id.calculator_equalsign);
		// 3 - 8 gives -5, shown as a signed whole number with no decimals.
		assertEquals("-5", text(calc, R.id.calculator_money));
		click(calc, R.id.calculator_cancel, R.id.calculator_percent);
		assertEquals("0", text(calc, R.id.calculator_money));
		click(calc, R.id.calculator_clear, R.id.calculator_num_3, R.id.calculator_productsign, R.id.calculator_num_4);
		// Before "=" the display shows the pending expression with spaces around the operator.
		assertEquals("3 × 4", text(calc, R.id.calculator_money));
		click(calc, R.id.calculator_equalsign);
		assertEquals("12", text(calc, R.id.calculator_money));
		click(calc, R.id.calculator_save);
		assertTrue(calc.isFinishing());
		// The calculator's result is handed back by hand; the record screen then shows 12 with two
		// decimals, and that value is saved.
		shadowOf(a).receiveResult(open, shadowOf(calc).getResultCode(), shadowOf(calc).getResultIntent());

		assertEquals("12.00", text(a, R.id.account_top_money));
		tapCategory(a, R.id.account_category_payout, "其它支出");
		click(a, R.id.acount_bottom_save);
		assertEquals(12, stored(day2).get(0).getAmount(), 0);
	}

	@Test
	public void r6EditOneOffAndRepeatingRecords() {
		storeRecord("c11", 12.5, day2);
		// The stored record is opened for editing, so the amount and its sub-category come back
		// preset.
		KeepAccountActivity a = openEdit(stored(day2).get(0));
		assertEquals("12.50", text(a, R.id.account_top_money));
		assertTrue("sub-category pre-selected", shown(a, R.id.account_category_expand));
		// The number of cancels clears the loaded amount before "20" is typed; the assertions show
		// the edit replaces the amount of the same single record and keeps its category.
		click(a, R.id.acount_bottom_cancel, R.id.acount_bottom_cancel, R.id.acount_bottom_cancel);
		typeMoney(a, "20");
		click(a, R.id.acount_bottom_save);
		assertTrue(a.isFinishing());
		List<Transaction> saved = stored(day2);
		assertEquals(1, saved.size());
		assertEquals(20, saved.get(0).getAmount(), 0);
		assertEquals("c11", saved.get(0).getToAccountId());

		// A monthly series: change this month's amount only, then all from next month on.
		Transaction series = new Transaction();
		series.setAccountId(LedgerDao.generateRecordId());
		series.setToAccountId("4");
		series.setType(2);
		series.setAmount(3000);
		series.setNote(day2);
		series.setRepeatType(2);
		series.setRepeatInterval(1);
		series.setRepeatEnd(day2);
		// A repeating record with type 2 and repeat settings is stored through
		// `saveRecordOrRepeat`; the due-date checks below treat it as a monthly series starting on
		// `day2`.
		assertTrue(LedgerDao.saveRecordOrRepeat(series));
		Calendar c = CalendarUtil.parseCalendar(day2);
		c.add(Calendar.MONTH, 1);
		String month2 = CalendarUtil.formatCalendarDate(c);
		c.add(Calendar.MONTH, 1);
		String month3 = CalendarUtil.formatCalendarDate(c);

		// The occurrence due on `day2` is opened for editing.
		a = openEdit((Transaction) DataCache.getInstance().getRecordsDueOn(day2, true).get(0));
		// Four cancels clear the amount, then "3100" is typed in its place.
		click(a, R.id.acount_bottom_cancel, R.id.acount_bottom_cancel, R.id.acount_bottom_cancel, R.id.acount_bottom_cancel);
		typeMoney(a, "3100");
		click(a, R.id.acount_bottom_save);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认仅修改当前记录?", text(dialog.findViewById(android.R.id.content), R.id.dialog_content_text));
		// The sure button applies the change to this occurrence only: the series stops being due
		// on `day2`, and a plain record for 3100 is stored next to r6's 20.
		dialog.findViewById(R.id.sureBtn).performClick();
		idle(500);
		assertTrue(a.isFinishing());
		assertEquals("series skips the edited day", 0, DataCache.getInstance().getRecordsDueOn(day2, false).size());
		assertEquals(2, stored(day2).size());
		assertEquals(20 + 3100, stored(day2).get(0).getAmount() + stored(day2).get(1).getAmount(), 0);

		a = openEdit((Transaction) DataCache.getInstance().getRecordsDueOn(month2, true).get(0));
		click(a, R.id.acount_bottom_cancel, R.id.acount_bottom_cancel, R.id.acount_bottom_cancel, R.id.acount_bottom_cancel);
		typeMoney(a, "3500");
		click(a, R.id.acount_bottom_save);
		// The other button applies 3500 to this and later occurrences: month two and month three
		// are due at 3500, while `day2` stays skipped.
		ShadowDialog.getLatestDialog().findViewById(R.id.otherBtn).performClick();
		idle(500);
		assertTrue(a.isFinishing());
		assertEquals(3500, ((Transaction) DataCache.getInstance().getRecordsDueOn(month2, false).get(0)).getAmount(), 0);
		assertEquals(3500, ((Transaction) DataCache.getInstance().getRecordsDueOn(month3, false).get(0)).getAmount(), 0);
		assertEquals(0, DataCache.getInstance().getRecordsDueOn(day2, false).size());
	}

	@Test
	public void r7CategoryPagesOpenTheEditorsAndRefresh() {
		KeepAccountActivity a = openNew(day2);
		// The add-category cell is taken from the payout list itself, so it opens the editor with
		// a new item and does not select a category.
		tapCategory(a, R.id.account_category_payout, "添加类别");
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(CategoryEditorActivity.class.getName(), add.getComponent().getClassName());
		Bill addItem = (Bill) add.getSerializableExtra("EDIT_CATEGORY");
		// A new category is marked by the deleted flag with parent code "0" and payout type 1; an
		// existing one, opened by long click below, has the flag cleared.
		assertTrue(addItem.isDeleted());
		assertEquals("0", addItem.getCode());
		assertEquals(1, addItem.getType());
		// The category is stored directly, standing in for the editor's save, before RESULT_OK;
		// the asserted new cell shows the list reloads on that result.
		category("c2", "0", 1, "交通");
		shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
		idle(500);
		assertNotNull(cell(a, R.id.account_category_payout, "交通"));

		assertTrue(cell(a, R.id.account_category_payout, "餐饮").performLongClick());
		Bill edited = (Bill) shadowOf(a).getNextStartedActivity().getSerializableExtra("EDIT_CATEGORY");
		assertEquals("c1", edited.getId());
		assertFalse(edited.isDeleted());

		tapCategory(a, R.id.account_category_payout, "餐饮");
		// The sub-category panel holds its own add item, and it passes the open parent's id as the
		// new category's code.
		subIcon(a, "添加类别").performClick();
		Bill addSub = (Bill) shadowOf(a).getNextStartedActivity().getSerializableExtra("EDIT_CATEGORY");
		assertEquals("c1", addSub.getCode());
		subIcon(a, "管理类别").performLongClick();
		// A long click on the manage item must start nothing, unlike the long click on a real
		// category.
		assertNull("no editor for the manage item", shadowOf(a).getNextStartedActivity());
		subIcon(a, "管理类别").performClick();
		Intent manage = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingSubCategoryActivity.class.getName(), manage.getComponent().getClassName());
		assertEquals("c1", manage.getStringExtra("parentCateId"));
		category("c12", "c1", 1, "晚餐");
		shadowOf(a).receiveResult(manage, Activity.RESULT_OK, null);
		idle(500);
		assertNotNull(subIcon(a, "晚餐"));
	}

	@Test
	public void r8FirstUseTipsShowOnce() {
		// Turning on every first-use flag makes each tip appear once, in the order checked below.
		AppSettings.getInstance().setCategoryEdit(true);
		AppSettings.getInstance().setRecordMore(true);
		AppSettings.getInstance().setRecordDate(true);
		AppSettings.getInstance().setRecordRemind(true);
		AppSettings.getInstance().setRecordRepeat(true);
		KeepAccountActivity a = openNew(day2);
		assertTrue(shown(a, R.id.homeTipView));
		assertTrue(text(a, R.id.tipTextView).startsWith("选择记账类别"));
		// Dismissing the first tip also clears its flag, so the next opening shows the next tip
		// instead.
		click(a, R.id.homeTipView);
		assertFalse(shown(a, R.id.homeTipView));

		// On the second opening each panel shows its own tip as it is reached.
		a = openNew(day2);
		assertEquals("日期选择，循环设置，到账提醒，记账备注等更多编辑功能", text(a, R.id.tipTextView));
		click(a, R.id.acount_bottom_more);
		assertEquals("选择交易发生的日期", text(a, R.id.tipTextView));
		click(a, R.id.account_bottom_more_remind);
		assertEquals("选择提醒交易的时间", text(a, R.id.tipTextView));
		click(a, R.id.account_bottom_more_repeat);
		assertEquals("选择交易循环的周期", text(a, R.id.tipTextView));

		a = openNew(day2);
		click(a, R.id.acount_bottom_more, R.id.account_bottom_more_remind);
		// By the third opening every tip has been shown, so the overlay stays hidden even in the
		// reminder panel.
		assertFalse(shown(a, R.id.homeTipView));
	}
}
