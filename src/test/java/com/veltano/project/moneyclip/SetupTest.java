/*
 * Runs the first-run setup screens under Robolectric and checks what each step stores and which
 * screen it starts next. The flow goes from the welcome screen, with its login and restore offer,
 * through the expense and income category grids and the savings target, to the finish screen that
 * saves categories and opens home in a new task. The steps share state through the
 * MoneyClipApplication category lists, the AppSettings singleton and the database. setUp clears
 * the singleton and the open database handle by hand, and tearDown clears animations and the
 * server address property, so each test starts clean.
 */
package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.veltano.project.moneyclip.activity.HomeActivity;
import com.veltano.project.moneyclip.activity.InitialSet1Activity;
import com.veltano.project.moneyclip.activity.InitialSet2Activity;
import com.veltano.project.moneyclip.activity.InitialSet3Activity;
import com.veltano.project.moneyclip.activity.InitialSet4Activity;
import com.veltano.project.moneyclip.activity.InitialSet5Activity;
import com.veltano.project.moneyclip.activity.LoginActivity;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.DataBaseTool;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Folder;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.CategoryDataProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S2-S5: the first-run setup screens. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	@Before
	public void setUp() throws Exception {
		// Sets the private static "instance" field to null through reflection, so the next
		// getInstance() builds a new settings object instead of one left from an earlier test.
		Field instance = AppSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// A handle left open by an earlier test points into that test's folder.
		DataBaseTool.closeDatabase();
	}

	@After
	public void tearDown() {
		// Clears the animations and the server address property, so they cannot reach the next
		// test.
		ValueAnimator.clearAllAnimations();
		System.clearProperty("moneyclip.server");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent waitForNext(Activity activity) throws InterruptedException {
		// Polls up to 100 times, idling the looper and then sleeping 50 ms, for work that starts
		// the next screen from another thread. It returns null on timeout so the caller can
		// assert.
		for (int i = 0; i < 100; i++) {
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static List<String> names(List folders) {
		List<String> names = new ArrayList<String>();
		for (Object folder : folders) {
			// Accepts both list shapes: Folder entries are named by their id, and Bill entries by
			// their categoryId.
			names.add(folder instanceof Folder ? ((Folder) folder).getId() : ((Bill) folder).getCategoryId());
		}
		return names;
	}

	private static void touch(View grid, int action, View cell) {
		long now = SystemClock.uptimeMillis();
		// Touches the centre of a cell. The cell's left and top are relative to the grid, so the
		// event lands where the grid expects.
		MotionEvent event = MotionEvent.obtain(now, now, action,
				cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void setup1NextLoginAndRestoreOffer() throws Exception {
		InitialSet1Activity activity = Robolectric.buildActivity(InitialSet1Activity.class).setup().get();
		activity.findViewById(R.id.gotoNextBtn).performClick();
		assertEquals(InitialSet2Activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.loginBtn).performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Login is started for a result with the "need_back" marker, so it returns here instead of
		// going on.
		assertEquals("need back", login.intent.getStringExtra("need_back"));
		// A successful login result swaps the login button for the sync button and opens the
		// restore offer dialog.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		assertEquals(View.GONE, activity.findViewById(R.id.loginBtn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.syncBtn).getVisibility());

		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals("是否恢复记账数据?",
				((TextView) offer.findViewById(R.id.dialog_content_text)).getText().toString());
		// Confirm restores through the task; with the server unreachable it ends in the failure toast.
		System.setProperty("moneyclip.server", "http://127.0.0.1:1");
		offer.findViewById(R.id.sureBtn).performClick();
		assertFalse(offer.isShowing());
		String fail = activity.getString(R.string.data_restore_fail);
		// The restore task ends off the main thread. This polls up to 100 × 50 ms for the failure
		// toast, then checks the wait view is hidden again.
		for (int i = 0; i < 100 && !fail.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(fail, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.requstingWaitView).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, sync stops at the no-network toast and sends no request.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.findViewById(R.id.syncBtn).performClick();
		assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setup2DeleteDragResetAndLastCellStays() {
		InitialSet2Activity activity = Robolectric.buildActivity(InitialSet2Activity.class).setup().get();
		idle();
		GridView grid = (GridView) activity.findViewById(R.id.dragGridView);
		View reset = activity.findViewById(R.id.resetCate);
		List<String> defaults = names(CategoryDataProvider.getExpenseCategories());
		// Before any change, the app's expense list matches the default categories one for one.
		assertEquals(defaults, names(MoneyClipApplication.getInstance().getExpenseCategories()));

		// Deleting the first cell removes it from the app's list and makes the reset button
		// appear.
		grid.getChildAt(0).findViewById(R.id.deleteIcon).performClick();
		idle();
		List<String> expected = new ArrayList<String>(defaults.subList(1, defaults.size()));
		assertEquals(expected, names(MoneyClipApplication.getInstance().getExpenseCategories()));
		assertEquals(View.VISIBLE, reset.getVisibility());

		// Long-press the first cell and drop it on the third.
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
		// Holding past the long-press timeout, with 50 ms to spare, starts the drag before the
		// finger moves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
		// Idling a full second over the third cell lets the grid finish swapping cells before the
		// finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
		idle();
		// Moves the first name to index 2: [a, b, c, d] becomes [b, c, a, d], the order the grid
		// should now hold.
		expected.add(2, expected.remove(0));
		assertEquals(expected, names(MoneyClipApplication.getInstance().getExpenseCategories()));
		// The cell at the drop position ends visible.
		assertEquals(View.VISIBLE, grid.getChildAt(2).getVisibility());

		reset.performClick();
		idle();
		assertEquals(defaults, names(MoneyClipApplication.getInstance().getExpenseCategories()));
		// Reset brings back the full default list and hides itself again.
		assertEquals(View.INVISIBLE, reset.getVisibility());

		// Tries to delete every cell, but the last one stays and a toast says at least one
		// category must be chosen.
		for (int i = 0; i < defaults.size(); i++) {
			grid.getChildAt(0).findViewById(R.id.deleteIcon).performClick();
			idle();
		}
		assertEquals(1, grid.getCount());
		assertEquals("至少选择一个类别", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setup4StoresTargetAndShowsInfoPages() {
		InitialSet4Activity activity = Robolectric.buildActivity(InitialSet4Activity.class).setup().get();
		activity.findViewById(R.id.infoBtn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.infoView).getVisibility());
		((ViewPager) activity.findViewById(R.id.infoViewPager)).setCurrentItem(2);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.infoPointView);
		assertEquals(R.drawable.guide_point_select, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.guide_point_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		((EditText) activity.findViewById(R.id.inputText)).setText("3000");
		activity.findViewById(R.id.gotoNextBtn).performClick();
		assertEquals("3000", AppSettings.getInstance().getStockpileMoney());
		assertTrue(AppSettings.getInstance().isOpenStockpile());
		assertTrue(AppSettings.getInstance().isOpenShock());
		assertEquals(InitialSet5Activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void setup5StoresChosenCategoriesInOrderAndOpensHomeInNewTask() throws Exception {
		// Creates the tables and default categories, which the finish screen saves into.
		DataBaseTool.createTables();
		LedgerDao.initDefaultCategories();
		InitialSet2Activity expense = Robolectric.buildActivity(InitialSet2Activity.class).setup().get();
		idle();
		((GridView) expense.findViewById(R.id.dragGridView)).getChildAt(0).findViewById(R.id.deleteIcon).performClick();
		// Building the income screen fills the app's income list, which the finish screen also
		// saves.
		Robolectric.buildActivity(InitialSet3Activity.class).setup();
		List<String> outlay = names(MoneyClipApplication.getInstance().getExpenseCategories());
		List<String> income = names(MoneyClipApplication.getInstance().getIncomeCategories());

		InitialSet5Activity finish = Robolectric.buildActivity(InitialSet5Activity.class).setup().get();
		Intent home = waitForNext(finish);
		assertNotNull(home);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The home intent carries FLAG_ACTIVITY_CLEAR_TASK, so the setup screens do not stay on
		// the back stack.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(finish.isFinishing());

		String uid = MoneyClipApplication.getInstance().getDefaultValue();
		// Saving appends the fallback category after the chosen ones, in both payout and income.
		outlay.add("其它支出");
		income.add("其它收入");
		// Type 1 is payout and type 2 is income. Both lists keep the order the user chose.
		assertEquals(outlay, names(LedgerDao.listCategoriesByType(1, uid)));
		assertEquals(income, names(LedgerDao.listCategoriesByType(2, uid)));
	}
}
