/*
 * Drives the Settings page and the screens it opens through real views under Robolectric. It types
 * text, clicks and sends synthetic touch streams (drags, long presses, switch taps), then reads
 * back AppSettings, LedgerDao and shadow activities, dialogs and toasts. The helpers build the
 * touch gestures and seed categories and records on one fixed date, so list contents can be
 * compared as name strings. Each test starts from TestApp.resetWithDefaults(), and the category
 * tests also count on the payout and income fallback categories it leaves.
 */
package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltano.project.moneyclip.activity.AboutActivity;
import com.veltano.project.moneyclip.activity.CategoryEditorActivity;
import com.veltano.project.moneyclip.activity.DataSyncActivity;
import com.veltano.project.moneyclip.activity.FAQActivity;
import com.veltano.project.moneyclip.activity.FeedBackActivity;
import com.veltano.project.moneyclip.activity.LoginActivity;
import com.veltano.project.moneyclip.activity.QuestionnaireActivity;
import com.veltano.project.moneyclip.activity.SettingActivity;
import com.veltano.project.moneyclip.activity.SettingCategoryActivity;
import com.veltano.project.moneyclip.activity.SettingSubCategoryActivity;
import com.veltano.project.moneyclip.activity.StockpileActivity;
import com.veltano.project.moneyclip.activity.TermOfServiceActivity;
import com.veltano.project.moneyclip.activity.TestActivity;
import com.veltano.project.moneyclip.activity.TutorialActivity;
import com.veltano.project.moneyclip.categorystyles.CategoryStyles;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.settings.AppSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** T1, T2, T4-T8: Settings and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Looks the singleton up on every call rather than holding it in a field.
	 */
	private final AppSettings settings() {
		return AppSettings.getInstance();
	}

	@Before
	public void setUp() throws Exception {
		TestApp.resetWithDefaults();
	}

	private static void idle() {
		// Advances the main looper by 50 ms, so posted and short-delayed work (list refreshes,
		// animations, toasts) runs before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void touch(View view, int action, float x, float y, long time) {
		// Down time and event time are the same value; the caller supplies the timestamp, so
		// drag() can space its events out.
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the content of view by dy pixels, slowly enough not to fling. */
	private static void drag(View view, float x, float y, float dy, long holdMillis) {
		long t = SystemClock.uptimeMillis();
		// The hold is spent idling between DOWN and MOVE, so a long enough hold lets a long press
		// trigger before the finger moves. dragRow uses 700 ms and the wheels use 0.
		touch(view, MotionEvent.ACTION_DOWN, x, y, t);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		// MOVE comes 400 ms after the hold and UP another 500 ms later, at the same point. The
		// wide gaps keep the measured speed low, so the view settles instead of flinging.
		touch(view, MotionEvent.ACTION_MOVE, x, y + dy, t + holdMillis + 400);
		touch(view, MotionEvent.ACTION_UP, x, y + dy, t + holdMillis + 900);
		idle();
	}

	private static void slip(View slip, boolean on) {
		// Touches one pixel from the right edge to switch on and one pixel from the left edge to
		// switch off. There is no MOVE, so the switch treats it as a tap on that side.
		float x = on ? slip.getWidth() - 1 : 1;
		touch(slip, MotionEvent.ACTION_DOWN, x, 1, SystemClock.uptimeMillis());
		touch(slip, MotionEvent.ACTION_UP, x, 1, SystemClock.uptimeMillis());
	}

	private static String nextStarted(Activity activity) {
		// Pops the next started intent. It throws if nothing was started, which fails the test at
		// that point.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Saves a category through LedgerDao: the display name goes in categoryId, the parent's id in
	 * code ("0" for top level), and the icon and colour names in accountId and targetId. The other
	 * tests read the same fields back.
	 */
	private static Bill category(String name, String parentId) {
		Bill c = new Bill();
		c.setId(LedgerDao.generateId());
		c.setName("0");
		c.setCode(parentId);
		c.setType(1);
		c.setCategoryId(name);
		c.setAccountId("icon_category_9");
		c.setTargetId("#f64335");
		LedgerDao.saveCategory(c);
		return c;
	}

	private static void record(String cid, double money) {
		// Every record is dated 20240310, so recordCategory() can find it again by that date
		// alone.
		assertTrue(LedgerDao.saveRecord(TestApp.record(cid, 1, money, "20240310")));
	}

	private static String recordCategory() {
		// Returns the category the first record of that day points to. The tests compare it to
		// category ids to see where records moved after a delete.
		return ((Transaction) LedgerDao.listRecordsByDateAndUser("0", "20240310").get(0)).getToAccountId();
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are read from the adapter rather than from child views, so off-screen rows
			// still count.
			names.add(((Bill) list.getAdapter().getItem(i)).getCategoryId());
		}
		return names;
	}

	/** Long-presses row from, drags it onto row to and lets go. */
	private static void dragRow(ListView list, int from, int to) {
		View a = list.getChildAt(from);
		View b = list.getChildAt(to);
		// The drag distance is the gap between the two row centres. Going from row 1 to row 0 is
		// negative, which moves up.
		drag(list, a.getWidth() / 2f, (a.getTop() + a.getBottom()) / 2f,
				(b.getTop() + b.getBottom()) / 2f - (a.getTop() + a.getBottom()) / 2f, 700);
	}

	/** Taps the delete icon of a row, confirms, and answers the move question with yes. */
	private static void deleteRow(ListView list, int row, String doneText) throws InterruptedException {
		list.getChildAt(row).findViewById(R.id.category_right_icon).performClick();
		// The first dialog confirms the delete. A second dialog then asks about moving the
		// records, and its yes button is checked before it is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
		Dialog move = ShadowDialog.getLatestDialog();
		assertEquals("是", ((TextView) move.findViewById(R.id.sureBtn)).getText().toString());
		move.findViewById(R.id.sureBtn).performClick();
		// The delete ends in a toast that may come later. This polls up to 100 times, sleeping 20
		// ms and idling each time, and fails below if the toast never shows.
		for (int i = 0; i < 100 && !doneText.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(doneText, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowsStoredStateAndOpensItsScreens() {
		settings().setUserId("u1");
		settings().setUserToken("token");
		settings().setUserName("tester");
		settings().setOpenStockpile(true);
		settings().setStockpileMoney("5000");
		// "21\t3" is shown below as 21:15, which is 3 five-minute steps.
		settings().setRemindTime("21\t3");
		settings().setOpenRemind(true);
		settings().setOpenSyncRemind(true);
		// Type 1 is the two-day interval, shown as "两天未备份".
		settings().setSyncRemindType(1);
		settings().setSyncRemindTime(1000L);
		settings().setShowNongli(true);
		settings().setShowSound(false);
		// With server version "99.0" stored, the page shows it and makes the update dot visible.
		settings().setServerVersion("99.0");
		settings().setDownloadUrl("http://127.0.0.1/moneyclip.apk");
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

		assertEquals("tester", text(activity, R.id.setting_account_manage_username));
		assertEquals("5000", text(activity, R.id.setting_stockpile_target_money));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_stockpile_target_money).getVisibility());
		assertEquals("21:15", text(activity, R.id.setting_record_remind_text));
		assertEquals("两天未备份", text(activity, R.id.setting_sync_remind_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_sync_remind_text).getVisibility());
		assertEquals("99.0", text(activity, R.id.setting_update_version));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_update_point).getVisibility());
		// Opening the page does not restart the backup-reminder interval.
		assertEquals(1000L, settings().getSyncRemindTime());

		// The rows and screens arrays pair up by index: clicking rows[i] must start screens[i].
		int[] rows = { R.id.setting_account_manage, R.id.setting_category_manage, R.id.setting_data_manage,
				R.id.setting_stockpile_target, R.id.setting_about };
		Class<?>[] screens = { LoginActivity.class, SettingCategoryActivity.class, DataSyncActivity.class,
				StockpileActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(activity));
		}
		// The right top-bar button closes the page rather than opening a screen.
		activity.findViewById(R.id.top_bar_right_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wheelsSetReminderTimeAndIntervalAndSwitchesAreStored() {
		settings().setOpenRemind(true);
		settings().setOpenSyncRemind(true);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The time shown after resetWithDefaults with no time stored.
		assertEquals("09:00", text(activity, R.id.setting_record_remind_text));

		// One item up on the hour wheel, two on the minute wheel: 10:10.
		activity.findViewById(R.id.setting_record_remind).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_remind_dialog).getVisibility());
		// Height of one wheel item, as a text line plus padding. Dragging by -item moves the hour
		// wheel from 9 to 10, and by -2 × item moves the minute wheel from step 0 to step 2, so
		// the stored value is "10\t2" and the text shows 10:10.
		int item = activity.getResources().getDimensionPixelSize(R.dimen.font_size_24)
				+ activity.getResources().getDimensionPixelSize(R.dimen.px20);
		drag(activity.findViewById(R.id.setting_remind_wheel1), 20, 100, -item, 0);
		drag(activity.findViewById(R.id.setting_remind_wheel2), 20, 100, -2 * item, 0);
		activity.findViewById(R.id.setting_remind_sure_btn).performClick();
		assertEquals("10\t2", settings().getRemindTime());
		assertEquals("10:10", text(activity, R.id.setting_record_remind_text));
		assertEquals(View.GONE, activity.findViewById(R.id.setting_remind_dialog).getVisibility());

		// The interval wheel is not cyclic: dragging it far down from "一周" stops at the first item.
		activity.findViewById(R.id.setting_sync_remind).performClick();
		// Dragging down by five items from the week entry would pass the top of the list. The
		// wheel stops at index 0 instead of wrapping, which gives type 0, the one-day text.
		drag(activity.findViewById(R.id.setting_sync_remind_wheel), 20, 100, 5 * item, 0);
		activity.findViewById(R.id.setting_sync_remind_sure_btn).performClick();
		assertEquals(0, settings().getSyncRemindType());
		assertEquals("一天未备份", text(activity, R.id.setting_sync_remind_text));

		// Each switch writes its setting as soon as it is tapped; there is no confirm button.
		slip(activity.findViewById(R.id.setting_nongli_slip_button), true);
		slip(activity.findViewById(R.id.setting_sound_slip_button), false);
		slip(activity.findViewById(R.id.setting_record_remind_slip_button), false);
		assertTrue(settings().isShowNongli());
		assertFalse(settings().isShowSound());
		assertFalse(settings().isOpenRemind());
		// With the reminder off its row no longer opens the time panel.
		activity.findViewById(R.id.setting_record_remind).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.setting_remind_dialog).getVisibility());
	}

	@Test
	public void shareSendsTextThroughTheChooser() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.setting_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
	}

	@Test
	public void categoriesReorderKeptOnExitAndDeleteMovesRecords() throws Exception {
		// Two top-level payout categories, and two children of food. Only traffic gets a record
		// for now.
		Bill food = category("餐饮", "0");
		Bill traffic = category("交通", "0");
		Bill breakfast = category("早餐", food.getId());
		Bill lunch = category("午餐", food.getId());
		record(traffic.getId(), 30);
		SettingCategoryActivity activity = Robolectric.buildActivity(SettingCategoryActivity.class).setup().get();
		idle();
		ListView payout = (ListView) activity.findViewById(R.id.payoutListView);
		// The payout fallback "其它支出" comes after the new categories, so it is never the row being
		// dragged or deleted here.
		assertEquals("[餐饮, 交通, 其它支出]", rows(payout).toString());

		dragRow(payout, 1, 0);
		assertEquals("[交通, 餐饮, 其它支出]", rows(payout).toString());
		// The new order is saved when Back leaves the page; reopening the page checks that it was
		// saved.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		activity = Robolectric.buildActivity(SettingCategoryActivity.class).setup().get();
		idle();
		payout = (ListView) activity.findViewById(R.id.payoutListView);
		assertEquals("[交通, 餐饮, 其它支出]", rows(payout).toString());

		// Income tab shows the income fallback only.
		activity.findViewById(R.id.setting_category_income_tab).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.incomeListView).getVisibility());
		assertEquals("[其它收入]", rows((ListView) activity.findViewById(R.id.incomeListView)).toString());
		activity.findViewById(R.id.setting_category_payout_tab).performClick();

		// Row 0 is traffic after the reorder. Its 30 record moves to category "3" rather than
		// being deleted.
		deleteRow(payout, 0, activity.getString(R.string.setting_category_tip5));
		assertEquals("[餐饮, 其它支出]", rows(payout).toString());
		assertEquals("3", recordCategory());

		// A category with children opens its sub-category page.
		payout.performItemClick(payout.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult sub = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(16, sub.requestCode);
		SettingSubCategoryActivity subPage = Robolectric.buildActivity(SettingSubCategoryActivity.class, sub.intent)
				.setup().get();
		idle();
		assertEquals("餐饮", text(subPage, R.id.top_bar_tv));
		ListView children = (ListView) subPage.findViewById(R.id.subCateListView);
		assertEquals("[早餐, 午餐]", rows(children).toString());
		dragRow(children, 1, 0);
		assertEquals("[午餐, 早餐]", rows(children).toString());
		// A deleted sub-category's records go to its parent.
		LedgerDao.deleteRecord((Transaction) LedgerDao.listRecordsByDateAndUser("0", "20240310").get(0));
		record(lunch.getId(), 12);
		// After the drag, row 0 is lunch. Deleting it moves its record to the parent, food.
		deleteRow(children, 0, subPage.getString(R.string.setting_category_tip4));
		assertEquals("[早餐]", rows(children).toString());
		assertEquals(food.getId(), recordCategory());
		subPage.findViewById(R.id.top_bar_left_btn).performClick();
		// Leaving the sub page returns RESULT_OK, so the caller can reload its list.
		assertEquals(Activity.RESULT_OK, shadowOf(subPage).getResultCode());
		// Only breakfast is left, so it is first among food's children, which also shows the
		// delete was saved.
		assertEquals(breakfast.getId(), ((Bill) LedgerDao.listChildCategories(food.getId(), "0").get(0)).getId());
	}

	@Test
	public void editorAddsRefusesBlankAndDuplicateAndEdits() {
		// Opened on the income tab, as record entry's income page does, then switched to payout.
		SettingCategoryActivity manage = Robolectric.buildActivity(SettingCategoryActivity.class,
				new Intent().putExtra("CATEGORY_TYPE", 2)).setup().get();
		manage.findViewById(R.id.setting_category_payout_tab).performClick();
		manage.findViewById(R.id.top_bar_right_btn).performClick();
		ShadowActivity.IntentForResult add = shadowOf(manage).getNextStartedActivityForResult();
		// Request code 11 is the add request; the editor is built from that same intent.
		assertEquals(11, add.requestCode);
		CategoryEditorActivity editor = Robolectric.buildActivity(CategoryEditorActivity.class, add.intent).setup().get();
		idle();
		// Saving with an empty name shows a toast and adds nothing.
		editor.findViewById(R.id.top_bar_right_btn).performClick();
		assertEquals(editor.getString(R.string.category_editor_name_null), ShadowToast.getTextOfLatestToast());

		((EditText) editor.findViewById(R.id.categoryNameEdit)).setText("Books");
		AdapterView<?> colors = (AdapterView<?>) editor.findViewById(R.id.colorGridview);
		// Picks colour 2; it is checked below against CategoryStyles.colorValues[2].
		colors.performItemClick(colors.getChildAt(2), 2, 2);
		// Tapping the icon swaps the colour grid for the icon grid, as the visibility checks show.
		editor.findViewById(R.id.categoryIcon).performClick();
		idle();
		AdapterView<?> icons = (AdapterView<?>) editor.findViewById(R.id.iconGridview);
		assertEquals(View.VISIBLE, icons.getVisibility());
		assertEquals(View.GONE, colors.getVisibility());
		icons.performItemClick(icons.getChildAt(4), 4, 4);
		editor.findViewById(R.id.top_bar_right_btn).performClick();
		assertEquals(editor.getString(R.string.category_editor_add_succ), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());

		// Delivering the add result makes the page reload the payout list, which now starts with
		// the new category.
		shadowOf(manage).receiveResult(add.intent, Activity.RESULT_OK, null);
		ListView payout = (ListView) manage.findViewById(R.id.payoutListView);
		assertEquals("[Books, 其它支出]", rows(payout).toString());
		Bill books = (Bill) payout.getAdapter().getItem(0);
		assertEquals(CategoryStyles.colorValues[2], books.getTargetId());
		assertEquals(CategoryStyles.iconNames[4], books.getAccountId());
		// The reload keeps the payout tab: the next add is a payout category too.
		manage.findViewById(R.id.top_bar_right_btn).performClick();
		// The add intent carries a template Bill in EDIT_CATEGORY. Type 1 here shows the reload
		// kept the payout tab and did not go back to the income tab it opened on.
		assertEquals(1, ((Bill) shadowOf(manage).getNextStartedActivityForResult().intent
				.getSerializableExtra("EDIT_CATEGORY")).getType());

		// The same add intent with the same name is refused as a duplicate, and the editor stays
		// open.
		editor = Robolectric.buildActivity(CategoryEditorActivity.class, add.intent).setup().get();
		((EditText) editor.findViewById(R.id.categoryNameEdit)).setText("Books");
		editor.findViewById(R.id.top_bar_right_btn).performClick();
		assertEquals(editor.getString(R.string.category_editor_name_same), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		// Edit: new name and colour; the rename warning is confirmed.
		editor = Robolectric.buildActivity(CategoryEditorActivity.class,
				new Intent().putExtra("EDIT_CATEGORY", books)).setup().get();
		assertEquals("Books", text(editor, R.id.categoryNameEdit));
		((EditText) editor.findViewById(R.id.categoryNameEdit)).setText("Novels");
		colors = (AdapterView<?>) editor.findViewById(R.id.colorGridview);
		colors.performItemClick(colors.getChildAt(0), 0, 0);
		editor.findViewById(R.id.top_bar_right_btn).performClick();
		// A rename first shows a warning dialog; the change is saved only after confirming it.
		ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
		assertEquals(editor.getString(R.string.category_editor_modify_succ), ShadowToast.getTextOfLatestToast());
		// Novels is still the first payout category, and its new name and colour are saved.
		Bill saved = (Bill) LedgerDao.listCategoriesByType(1, "0").get(0);
		assertEquals("Novels", saved.getCategoryId());
		assertEquals(CategoryStyles.colorValues[0], saved.getTargetId());
	}

	@Test
	public void savingsTargetStoresSwitchAmountAndVibrate() {
		StockpileActivity activity = Robolectric.buildActivity(StockpileActivity.class).setup().get();
		idle();
		// The amount panel stays hidden until the savings switch is on.
		assertEquals(View.GONE, activity.findViewById(R.id.otherView).getVisibility());
		slip(activity.findViewById(R.id.stockpile_slip_button), true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.otherView).getVisibility());
		EditText amount = (EditText) activity.findViewById(R.id.stockpile_input_text);
		// A non-numeric amount is refused with a toast, and the switch is not saved either.
		amount.setText("50a");
		activity.findViewById(R.id.top_bar_right_tv).performClick();
		assertEquals("请输入正确的储蓄金额", ShadowToast.getTextOfLatestToast());
		assertFalse(settings().isOpenStockpile());

		// A decimal amount is accepted and stored as the typed string. Saving also turns on the
		// vibrate setting.
		amount.setText("5000.5");
		activity.findViewById(R.id.top_bar_right_tv).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(settings().isOpenStockpile());
		assertTrue(settings().isOpenShock());
		assertEquals("5000.5", settings().getStockpileMoney());
	}

	@Test
	public void aboutTermsAndSmallScreensOpen() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The link opens an ACTION_VIEW intent with an http address.
		about.findViewById(R.id.appLink).performClick();
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().startsWith("http"));
		about.findViewById(R.id.top_bar_left_btn).performClick();
		assertTrue(about.isFinishing());

		TermOfServiceActivity terms = Robolectric.buildActivity(TermOfServiceActivity.class).setup().get();
		// Only checks that the terms text loaded (more than 20 characters), not what it says.
		assertTrue(text(terms, R.id.serviceTV).length() > 20);
		FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
		// The FAQ list is expected to hold exactly ten entries.
		assertEquals(10, ((ListView) faq.findViewById(R.id.faqListView)).getAdapter().getCount());
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.cancelBtn).performClick();
		assertTrue(feedback.isFinishing());
		// Both pages share the top bar: a non-empty title, and a left button that finishes.
		Activity[] pages = { Robolectric.buildActivity(TutorialActivity.class).setup().get(),
				Robolectric.buildActivity(QuestionnaireActivity.class).setup().get() };
		for (Activity page : pages) {
			assertFalse(text(page, R.id.top_bar_tv).isEmpty());
			page.findViewById(R.id.top_bar_left_btn).performClick();
			assertTrue(page.isFinishing());
		}
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// On the test screen, the add button shows its circle view.
		test.findViewById(R.id.add_normal).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.circle_normal).getVisibility());
	}
}
