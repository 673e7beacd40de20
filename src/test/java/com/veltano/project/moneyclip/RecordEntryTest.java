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
import com.veltano.project.moneyclip.dao.DataBaseTool;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.StorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
	private static final int[] CELLS = { R.id.account_sub_category_item1, R.id.account_sub_category_item2,
			R.id.account_sub_category_item3, R.id.account_sub_category_item4, R.id.account_sub_category_item5 };

	private String today;
	private String day2;

	@Before
	public void setUp() throws Exception {
		Field instance = AppSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		LedgerDao.closeDatabase();
		DataCache.clear();
		DataBaseTool.closeAll();
		StorageHelper.createStorageDirs();
		LedgerDao.initDefaultCategories();
		DataCache.getInstance().loadAll();
		AppSettings.getInstance().setRecordAdd(false);
		AppSettings.getInstance().setRecordMore(false);
		AppSettings.getInstance().setRecordDate(false);
		AppSettings.getInstance().setRecordRemind(false);
		AppSettings.getInstance().setRecordRepeat(false);
		today = CalendarUtil.getTodayString();
		day2 = CalendarUtil.addDaysToDate(today, -2);
		category("c1", "0", 1, "餐饮");
		category("c11", "c1", 1, "午餐");
	}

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
		for (int i = 0; i < list.getChildCount(); i++) {
			for (int id : CELLS) {
				View cell = list.getChildAt(i).findViewById(id);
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
		long t = SystemClock.uptimeMillis();
		float y = 400;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, y - items * ITEM * i / 10f, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 50, y - items * ITEM, 0));
		idle(1000);
	}

	private static void typeMoney(Activity a, String digits) {
		for (char c : digits.toCharArray()) {
			int id = c == '.' ? R.id.acount_bottom_dot
					: new int[] { R.id.acount_bottom_num_0, R.id.acount_bottom_num_1, R.id.acount_bottom_num_2,
							R.id.acount_bottom_num_3, R.id.acount_bottom_num_4, R.id.acount_bottom_num_5, R.id.acount_bottom_num_6,
							R.id.acount_bottom_num_7, R.id.acount_bottom_num_8, R.id.acount_bottom_num_9 }[c - '0'];
			click(a, id);
		}
	}

	private static List<Transaction> stored(String date) {
		return LedgerDao.listRecordsByDateAndUser("0", date);
	}

	private static Transaction storeRecord(String cid, double money, String date) {
		Transaction r = new Transaction();
		r.setAccountId(LedgerDao.generateRecordId());
		r.setToAccountId(cid);
		r.setAmount(money);
		r.setNote(date);
		assertTrue(LedgerDao.saveRecord(r));
		return r;
	}

	@Test
	public void r1NewRecordUnderSubCategoryIsSavedOnTheChosenDay() {
		KeepAccountActivity a = openNew(day2);
		typeMoney(a, "123456789");
		assertEquals("12,345,678", text(a, R.id.account_top_money).replace(".00", ""));
		for (int i = 0; i < 8; i++) {
			click(a, R.id.acount_bottom_cancel);
		}
		typeMoney(a, "12.599");
		click(a, R.id.acount_bottom_cancel);
		tapCategory(a, R.id.account_category_payout, "餐饮");
		subIcon(a, "午餐").performClick();
		click(a, R.id.account_category_expand_remark);
		((EditText) a.findViewById(R.id.accountRemarkEdit)).setText("午饭");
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
		assertEquals(12.5, DataCache.getInstance().getDailySummary(day2).getBalance(), 0);
	}

	@Test
	public void r2SaveAgainKeepsTheScreenForASecondRecord() {
		KeepAccountActivity a = openNew(day2);
		typeMoney(a, "20");
		tapCategory(a, R.id.account_category_payout, "其它支出");
		click(a, R.id.acount_bottom_again);

		assertFalse(a.isFinishing());
		assertEquals("0.00", text(a, R.id.account_top_money));
		typeMoney(a, "30");
		click(a, R.id.acount_bottom_save);
		assertEquals("no category chosen", "请选择类别", ShadowToast.getTextOfLatestToast());
		tapCategory(a, R.id.account_category_income, "其它收入");
		click(a, R.id.acount_bottom_save);

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<Transaction> saved = stored(day2);
		assertEquals(2, saved.size());
		double payout = 0, income = 0;
		for (Transaction r : saved) {
			if (r.getType() == 1) payout += r.getAmount(); else income += r.getAmount();
		}
		assertEquals(20, payout, 0);
		assertEquals(30, income, 0);
	}
	@Test
	public void r3MorePanelSetsDateReminderAndMonthlyRepeat() {
		KeepAccountActivity a = openNew(day2);
		typeMoney(a, "3000");
		tapCategory(a, R.id.account_category_income, "其它收入");
		click(a, R.id.acount_bottom_more);
		assertTrue(shown(a, R.id.account_bottom_more));
		assertFalse(shown(a, R.id.account_bottom_num));
		click(a, R.id.account_bottom_date_default);
		assertFalse("today needs no default", shown(a, R.id.account_bottom_date_default));
		click(a, R.id.account_bottom_date_saveBtn);
		assertTrue(shown(a, R.id.account_bottom_num));

		// A reminder chosen and then cancelled is dropped.
		click(a, R.id.acount_bottom_more, R.id.account_bottom_more_remind);
		drag(a.findViewById(R.id.account_bottom_remind_day_wheel), 3);
		assertEquals("提前3天在0点提醒", text(a, R.id.account_bottom_remind_tip));
		click(a, R.id.account_bottom_remind_cancelBtn, R.id.acount_bottom_more, R.id.account_bottom_more_remind);
		assertEquals("不提醒", text(a, R.id.account_bottom_remind_tip));

		drag(a.findViewById(R.id.account_bottom_remind_day_wheel), 2);
		drag(a.findViewById(R.id.account_bottom_remind_hour_wheel), 9);
		click(a, R.id.account_bottom_more_repeat);
		drag(a.findViewById(R.id.account_bottom_repeat_count_wheel), 1);
		drag(a.findViewById(R.id.account_bottom_repeat_unit_wheel), 1);
		assertEquals("重复周期：1\t月", text(a, R.id.account_bottom_repeat_tip));
		click(a, R.id.account_bottom_repeat_saveBtn, R.id.acount_bottom_save);

		assertTrue(a.isFinishing());
		assertEquals(today, shadowOf(a).getResultIntent().getStringExtra("record_select_date"));
		String nextMonth = CalendarUtil.formatCalendarDate(next(1));
		for (String day : new String[] { today, nextMonth }) {
			List due = DataCache.getInstance().getRecordsDueOn(day, false);
			assertEquals(day, 1, due.size());
			Transaction r = (Transaction) due.get(0);
			assertEquals(3000, r.getAmount(), 0);
			assertEquals("2-9", r.getYearMonth());
		}
		assertEquals(0, DataCache.getInstance().getRecordsDueOn(CalendarUtil.addDaysToDate(today, 1), false).size());
	}

	private static Calendar next(int months) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		return c;
	}
}
