/*
 * Drives the pie, sub-category pie, record list, record editor and trend screens under Robolectric
 * over a small ledger that seed() rebuilds before every test. seed() stores the categories and
 * records through LedgerDao and then reloads DataCache, so every screen starts from the same
 * figures. Each test builds its own activities and builds the next screen from the intent the
 * previous one started. The helpers texts, tile and collect walk the view tree, so checks look for
 * shown strings rather than fixed view positions. Animations still running are cleared after each
 * test.
 */
package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltano.project.moneyclip.activity.KeepAccountActivity;
import com.veltano.project.moneyclip.activity.PiechartActivity;
import com.veltano.project.moneyclip.activity.PolylineActivity;
import com.veltano.project.moneyclip.activity.RecordListActivity;
import com.veltano.project.moneyclip.activity.SubPiechartActivity;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.polyline.PolyLineView;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** C1-C3: spending of 100 (breakfast, under food) and 300 (transport) this month, 50 (breakfast) last month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChartsTest {
	/**
	 * Both calendars start at the moment the test instance is created; seed() moves them to the
	 * first day of this month and of last month.
	 */
	private final Calendar thisMonth = Calendar.getInstance();
	private final Calendar lastMonth = Calendar.getInstance();

	@Before
	public void seed() throws Exception {
		TestApp.reset();
		// Day 1 means this month's records are never dated after today, and DataTest shows that
		// such records would be stored as pending.
		thisMonth.set(Calendar.DAY_OF_MONTH, 1);
		lastMonth.set(Calendar.DAY_OF_MONTH, 1);
		lastMonth.add(Calendar.MONTH, -1);
		// The second argument is the parent: breakfast names food, while food and transport take
		// "0".
		category("food", "0", "餐饮");
		category("breakfast", "food", "早餐");
		category("transport", "0", "交通");
		record("breakfast", 100, thisMonth);
		record("transport", 300, thisMonth);
		record("breakfast", 50, lastMonth);
		// A full load after the inserts, so DataCache holds the seeded data before any screen is
		// built.
		DataCache.getInstance().loadAll();
	}

	@After
	public void stopAnimations() {
		// Stops any chart animation still running, so it cannot carry over into the next test.
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
	}

	@Test
	public void pieShowsMonthByCategoryAndFlingShowsLastMonth() {
		PiechartActivity pie = Robolectric.buildActivity(PiechartActivity.class).setup().get();
		FrameLayout charts = pie.findViewById(R.id.piechartContentView);
		View payout = charts.getChildAt(0);
		// The chart fills in asynchronously; 400.00 is this month's total, 100 + 300, so the
		// shares are 100/400 = 25.0% and 300/400 = 75.0%.
		TestApp.waitUntil(() -> texts(payout).contains("400.00"));
		assertTrue(texts(payout).toString(), texts(payout).contains("25.0%") && texts(payout).contains("75.0%"));

		// Five touch points 10 ms apart at y 500 sweep right from x 50 to 600: the first is DOWN,
		// the last is UP and the rest are MOVE; this fling brings in last month's chart.
		long t = SystemClock.uptimeMillis();
		int[] xs = {50, 150, 300, 450, 600};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			payout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 500, 0));
		}
		// The second child of the chart frame holds the chart the fling brings in; 600 ms of
		// looper time lets the switch finish.
		View shown = charts.getChildAt(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Last month has a single spending of 50, so it alone takes 100.0%.
		TestApp.waitUntil(() -> texts(shown).contains("100.0%"));
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertTrue(texts(shown).toString(), texts(shown).contains("50.00"));
	}

	/** Pie, then 餐饮's sub-category pie, then 早餐's record list of this month. */
	private static RecordListActivity openBreakfastList(String foodTotal) {
		PiechartActivity pie = Robolectric.buildActivity(PiechartActivity.class).setup().get();
		View payout = ((FrameLayout) pie.findViewById(R.id.piechartContentView)).getChildAt(0);
		// Waiting for foodTotal makes sure the chart data is loaded before the tile is tapped.
		TestApp.waitUntil(() -> texts(payout).contains(foodTotal));
		tile(payout, "餐饮").performClick();

		// The pie starts the sub-pie for a result; Robolectric only records that intent, so the
		// next activity is built from it by hand.
		Intent subIntent = shadowOf(pie).getNextStartedActivityForResult().intent;
		SubPiechartActivity sub = Robolectric.buildActivity(SubPiechartActivity.class, subIntent).setup().get();
		LinearLayout content = sub.findViewById(R.id.sub_piechart_content);
		assertTrue(texts(content).toString(), texts(content).contains("早餐") && texts(content).contains(foodTotal));
		// sub_piechart_1 is taken as breakfast, the only category seeded under food.
		content.findViewById(R.id.sub_piechart_1).performClick();

		Intent listIntent = shadowOf(sub).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(RecordListActivity.class, listIntent).setup().get();
	}

	@Test
	public void categoryOpensSubPieThenRecordListThenEditor() {
		RecordListActivity list = openBreakfastList("100.00");
		// The list's top bar carries the category's name.
		assertEquals("早餐", ((TextView) list.findViewById(R.id.top_bar_tv)).getText().toString());
		ListView rows = list.findViewById(R.id.recordListView);
		// There is one row: this month's breakfast of 100; last month's 50 is not listed.
		assertEquals(1, rows.getAdapter().getCount());
		assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("100.00"));
		// Tapping a row starts the editor with that Transaction in the edit_record extra.
		shadowOf(rows).performItemClick(0);

		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(KeepAccountActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(100, ((Transaction) edit.getSerializableExtra("edit_record")).getAmount(), 0.001);
	}

	@Test
	public void repeatingRowOfTheListIsEditedForItsDayOnly() {
		// A record of 10 on the first of this month, repeating with type 2 (monthly, like the
		// salary in DataTest), so food's total becomes 110.00; getNote() is passed where the other
		// calls take the record's date.
		Transaction monthly = TestApp.record("breakfast", 1, 10, CalendarUtil.formatCalendarDate(thisMonth));
		monthly.setRepeatType(2);
		monthly.setRepeatInterval(1);
		monthly.setRepeatEnd(monthly.getNote());
		assertTrue(LedgerDao.saveRecordOrRepeat(monthly));
		RecordListActivity list = openBreakfastList("110.00");
		ListView rows = list.findViewById(R.id.recordListView);
		// The order of the plain 100 row and the repeating row is not fixed here, so the row to
		// tap is picked by repeat type: index 0 if the first item is the repeat, otherwise 1.
		int repeat = ((Transaction) rows.getAdapter().getItem(0)).getRepeatType() == 2 ? 0 : 1;
		shadowOf(rows).performItemClick(repeat);

		KeepAccountActivity edit = Robolectric.buildActivity(KeepAccountActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// 10 cleared, 61 typed, saved
		for (int id : new int[] { R.id.acount_bottom_cancel, R.id.acount_bottom_cancel, R.id.acount_bottom_cancel,
				R.id.acount_bottom_num_6, R.id.acount_bottom_num_1, R.id.acount_bottom_save }) {
			// Each key press is followed by 500 ms of looper time, so its handling and any
			// animation finish before the next press.
			assertTrue(edit.findViewById(id).performClick());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// sureBtn answers the dialog that saving the repeat's row opens; the checks below show the
		// outcome.
		ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Sums every record stored on that day: 100 + 300 + 61 = 461, so the edit is stored as a
		// record of its own, and the empty due list shows the series no longer puts an occurrence
		// on that day.
		double stored = 0;
		for (Object t : LedgerDao.listRecordsByDateAndUser("0", monthly.getNote())) {
			stored += ((Transaction) t).getAmount();
		}
		assertEquals("breakfast 100, transport 300 and the edited 61", 461, stored, 0.001);
		assertTrue(DataCache.getInstance().getRecordsDueOn(monthly.getNote(), false).isEmpty());
	}

	@Test
	public void trendListsMonthEndsAndTapShowsAmount() {
		PolylineActivity trend = Robolectric.buildActivity(PolylineActivity.class).setup().get();
		View wait = trend.findViewById(R.id.requstingWaitView);
		// The trend data loads in the background, and the wait view hides once it is ready.
		TestApp.waitUntil(() -> wait.getVisibility() != View.VISIBLE);
		ListView months = trend.findViewById(R.id.polylineListView);
		// last month ends at -50 (its change on the opening 0), this month at -450, a change of -400
		List<String> first = texts(months.getAdapter().getView(0, null, months));
		List<String> second = texts(months.getAdapter().getView(1, null, months));
		assertTrue(first.toString(), first.contains("-50.00"));
		assertTrue(second.toString(), second.contains("-450.00") && second.contains("-400.00"));

		// The line view is the first child of its parent; idle() lets it lay out so that
		// getLineLeft() has its value.
		PolyLineView line = (PolyLineView) ((ViewGroup) trend.findViewById(R.id.polyLineParentView)).getChildAt(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP 50 ms apart at the line's left edge, y 10, pick the first point, which
		// is last month; the bubble shows its end balance and its first day, with Calendar's
		// 0-based month turned into a 1-based one.
		line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, line.getLineLeft(), 10, 0));
		line.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, line.getLineLeft(), 10, 0));
		String bubble = ((TextView) trend.findViewById(R.id.todayNumTV)).getText().toString();
		assertEquals(View.VISIBLE, trend.findViewById(R.id.todayNumView).getVisibility());
		assertEquals("-50.00\n" + (lastMonth.get(Calendar.MONTH) + 1) + "月1日", bubble);
	}

	/**
	 * Builds a spending category (type 1) and stores it: the parent id goes into setCode and the
	 * shown name into setCategoryId, which tile() matches later. The insert must succeed.
	 */
	private static void category(String id, String parent, String name) {
		Bill bill = new Bill();
		bill.setId(id);
		bill.setName("0");
		bill.setCode(parent);
		bill.setType(1);
		bill.setCategoryId(name);
		bill.setAccountId("icon_category_1");
		bill.setTargetId("#ff8822");
		assertTrue(LedgerDao.insertCategory(bill));
	}

	private static void record(String categoryId, double amount, Calendar day) {
		// Stores a type 1 record of the amount, dated on the given day, built by TestApp.record.
		assertTrue(LedgerDao.insertRecord(TestApp.record(categoryId, 1, amount, CalendarUtil.formatCalendarDate(day))));
	}

	/**
	 * Returns the first pie_chart_category view whose tagged Bill has a getCategoryId equal to
	 * name, and fails the test if none matches.
	 */
	private static View tile(View chart, String name) {
		List<View> found = new ArrayList<>();
		collect(chart, found);
		for (View v : found) {
			if (v.getId() == R.id.pie_chart_category && name.equals(((Bill) v.getTag()).getCategoryId())) {
				return v;
			}
		}
		throw new AssertionError("no tile " + name);
	}

	private static List<String> texts(View root) {
		List<View> found = new ArrayList<>();
		collect(root, found);
		List<String> texts = new ArrayList<>();
		for (View v : found) {
			// Only a view's own visibility is checked, so a visible TextView inside a hidden
			// parent is still collected.
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	private static void collect(View view, List<View> out) {
		// Pre-order, depth first: the root comes first, then each child's subtree in child order.
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

}
