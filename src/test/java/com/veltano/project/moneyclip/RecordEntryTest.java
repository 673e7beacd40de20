package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltano.project.moneyclip.activity.KeepAccountActivity;
import com.veltano.project.moneyclip.dao.DataBaseTool;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Record entry (jobs R1-R8): KeepAccountActivity opened as Home opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordEntryTest {

	private String day2;

	@Before
	public void setUp() throws Exception {
		Field instance = AppSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		LedgerDao.closeDatabase();
		DataCache.clear();
		DataBaseTool.closeAll();
		LedgerDao.initDefaultCategories();
		DataCache.getInstance().loadAll();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -2);
		day2 = CalendarUtil.formatCalendarDate(c);
		category("c1", "0", 1, "餐饮");
		category("c11", "c1", 1, "午餐");
	}

	private static Bill category(String id, String pid, int type, String name) {
		Bill b = new Bill();
		b.setId(id);
		b.setName("0");
		b.setCode(pid);
		b.setType(type);
		b.setCategoryId(name);
		b.setAccountId("icon_category_1");
		b.setTargetId("#ff8822");
		assertTrue(LedgerDao.insertCategory(b));
		return b;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens record entry the way Home's "+" does with a day selected. */
	private static KeepAccountActivity openNew(String date) {
		Intent intent = new Intent().putExtra("select_date", date);
		KeepAccountActivity a = Robolectric.buildActivity(KeepAccountActivity.class, intent).setup().get();
		idle(1000);
		return a;
	}

	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			assertTrue(a.findViewById(id).performClick());
			idle(500);
		}
	}

	/** Taps the top-level category cell showing name. */
	private static void tapCategory(Activity a, int listId, String name) {
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			for (int id : new int[] { R.id.account_sub_category_item1, R.id.account_sub_category_item2, R.id.account_sub_category_item3,
					R.id.account_sub_category_item4, R.id.account_sub_category_item5 }) {
				View cell = row.findViewById(id);
				TextView text = (TextView) cell.findViewById(R.id.account_sub_category_item_text);
				if (cell.getVisibility() == View.VISIBLE && name.equals(text.getText().toString())) {
					cell.performClick();
					idle(1000);
					return;
				}
			}
		}
		throw new AssertionError("no category " + name);
	}

	/** Taps the sub-category icon showing name in the expanded panel. */
	private static void tapSub(Activity a, String name) {
		View pager = a.findViewById(R.id.account_sub_category_pager);
		List<View> found = new java.util.ArrayList<View>();
		pager.findViewsWithText(new java.util.ArrayList<View>(), name, View.FIND_VIEWS_WITH_TEXT);
		android.view.ViewGroup group = (android.view.ViewGroup) pager;
		for (int p = 0; p < group.getChildCount(); p++) {
			View page = group.getChildAt(p);
			java.util.ArrayList<View> out = new java.util.ArrayList<View>();
			page.findViewsWithText(out, name, View.FIND_VIEWS_WITH_TEXT);
			for (View t : out) {
				((View) t.getParent()).findViewById(R.id.account_sub_category_item_icon).performClick();
				idle(500);
				return;
			}
		}
		throw new AssertionError("no sub category " + name + found);
	}

	private static List<Transaction> stored(String date) {
		return LedgerDao.listRecordsByDateAndUser("0", date);
	}

	@Test
	public void r1NewRecordUnderSubCategoryIsSavedOnTheChosenDay() {
		KeepAccountActivity a = openNew(day2);
		click(a, R.id.acount_bottom_num_1, R.id.acount_bottom_num_2, R.id.acount_bottom_dot, R.id.acount_bottom_num_5,
				R.id.acount_bottom_num_9, R.id.acount_bottom_cancel);
		tapCategory(a, R.id.account_category_payout, "餐饮");
		tapSub(a, "午餐");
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
	}
}
