/*
 * Runs the ledger's home screen: a seven-day strip with the focused day's records, a six-week
 * month grid shown in its place, a spending bar, a budget warning bar, a day-review overlay and
 * one-time guide tips. Dates flow through loadMonth, which builds 42 cell descriptors with
 * buildMonthDays, picks the week of the target date with weekOf (which also sets selectedDay), and
 * then lets showWeek fill the strip, the two balance figures and the record list. Listener and
 * handler objects built with this instance call back into package-visible methods such as
 * refreshRecords, switchMonth, deleteRecord and confirmRecord, so they all share currentMonth,
 * selectedDay, monthDays, weekDays and warningLevel. onCreate must run initData, initViews and
 * layoutSizes in that order before the first loadMonth, since each step reads fields that the one
 * before it sets.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.MonthAdapter;
import com.veltano.project.moneyclip.adapter.RemarkPictureAdpter;
import com.veltano.project.moneyclip.adapter.WeekListAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.comparators.TransactionComparator;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Totals;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.model.ViewOptions;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenu;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenuCreator;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenuItem;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenuListView;
import com.veltano.project.moneyclip.tool.AnimUtil;
import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.tool.AnalyticsTracker;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.LunarDate;
import com.veltano.project.moneyclip.tool.MoneyFormatter;
import com.veltano.project.moneyclip.tool.RepeatInterval;
import com.veltano.project.moneyclip.tool.ResourceUtil;
import com.veltano.project.moneyclip.tool.SoundPlayer;
import com.veltano.project.moneyclip.tool.StorageHelper;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.view.AudioDialog;
import com.veltano.project.moneyclip.view.FlingListener;
import com.veltano.project.moneyclip.view.MaskView;
import com.veltano.project.moneyclip.view.TipView;
import com.veltano.project.moneyclip.view.WeekDateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Takes plain view clicks through onClick and week-strip swipes through onFling; the swipe
 * listener is registered on weekDateView in initViews.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, FlingListener {

	private static final String TAG = "HomeActivity";

	private ImageView topLeftButton;
	TextView titleText;
	private TextView rightButton;
	private View earlyWarningBar;

	private View payoutBar;
	private TextView payoutPercentText;
	private TextView payoutText;
	private ImageView payoutIcon;

	private View earlyWarningBarView;
	private View earlyWarningProgress;
	private TextView earlyWarningNum1;
	private TextView earlyWarningNum2;
	private View earlyWarningLine;
	/**
	 * View that updateWarningBar slides across the budget bar at the end of each redraw.
	 */
	View earlyWarningAnimation;
	private View weekLabel;
	private FrameLayout homeContent;
	private View weekLayout;
	/**
	 * Holds the snapshot of the old week strip while onFling slides it out.
	 */
	ImageView weekDateAnim;
	private WeekDateView weekDateView;
	private View weekDate1;
	private View weekDate2;
	private View weekDate3;
	private View weekDate4;
	private View weekDate5;
	private View weekDate6;
	private View weekDate7;

	/**
	 * Read from the default display in initData; the 62/38 split of the warning bar and every tip
	 * position use them, so they stay 0 until initData runs.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Set to 0 in initData and passed unchanged to each TipView.showAt call.
	 */
	private int tipOffset = 0;

	/**
	 * Height of six month-grid rows, set in layoutSizes; switchMonth also uses it as the distance
	 * the month grids slide.
	 */
	private int contentHeight = 0;

	private TextView todaySurplusView;
	private TextView totalSurplusView;
	private SwipeMenuListView weekListView;
	WeekListAdapter weekAdapter;
	private View monthContainer;
	/**
	 * The two month grids and their adapters take turns as outgoing and incoming in switchMonth;
	 * visibleGrid says which pair is on screen.
	 */
	GridView monthGridView1;
	MonthAdapter monthAdapter1;
	GridView monthGridView2;
	MonthAdapter monthAdapter2;
	private ImageView addButton;
	/**
	 * Overlay image that playAddAnimation grows and fades over the add button.
	 */
	ImageView addButtonAnim;
	private View infoButton;
	private View pieChartButton;
	private View polylineButton;
	private View settingButton;
	private ImageView infoIndicator;
	private MaskView maskView;
	private TipView tipView;
	private View remarkView;
	View remarkMenu;
	private View remarkMenuBottom;
	private TextView remarkMenuCancel;
	private TextView remarkMenuSave1;
	private TextView remarkMenuSave2;
	ImageView remarkMenuButton;
	ImageView remarkCloseButton;
	private View remarkColorView;
	private TextView remarkDateText;
	private ImageView remarkIcon;
	private TextView remarkNameText;
	private TextView remarkContentText;
	private ViewPager remarkPicturePager;
	private LinearLayout remarkPointerLayout;
	private RemarkPictureAdpter remarkPictureAdapter;
	/**
	 * Raw list of page-indicator ImageViews, rebuilt by updateRemarkPointers; entry 0 starts as
	 * the selected dot.
	 */
	List pointerViews;

	private Vibrator vibrator;
	GestureDetector gestureDetector;
	/**
	 * Overspend balance seen on the last red-level redraw; a vibration fires only when the new
	 * value differs, so repeated refreshes with the same deficit stay silent.
	 */
	private double lastOverBudget;

	/**
	 * Set in initData with Monday as the first weekday; buildMonthDays and switchMonth compare
	 * cells and months against it.
	 */
	Calendar today = null;
	/**
	 * First day of the shown month at hour and minute 0; switchMonth moves it in place, and
	 * onResume passes it straight to updateWarningBar.
	 */
	Calendar currentMonth = null;
	/**
	 * Which month grid, 1 or 2, is on screen; every animated change in switchMonth flips it.
	 */
	int visibleGrid = 1;
	/**
	 * The 42 cells from buildMonthDays for currentMonth.
	 */
	private List monthDays = null;
	/**
	 * Seven consecutive entries of monthDays, one grid row, chosen by weekOf.
	 */
	private List weekDays = null;
	/**
	 * Cell of monthDays for the day in focus; weekOf and showWeek both assign it, and many methods
	 * read its date directly, so the first loadMonth in onCreate must set it before user input
	 * arrives.
	 */
	ViewOptions selectedDay = null;

	/**
	 * Settings values taken in initData; onResume compares the current settings with them to
	 * decide whether the warning bar must be redrawn.
	 */
	private String lastStockpileMoney = null;
	private boolean lastOpenStockpile = false;
	/**
	 * True during the window after the first back press; exitApp finishes when it is already set.
	 */
	boolean exitPending = false;
	/**
	 * Set when a record screen returns in onActivityResult and cleared at the end of
	 * updateWarningBar, so only the first bar redraw after a change can vibrate.
	 */
	private boolean recordChanged = false;

	/* 下面为风险预警提示 */
	private int warningLevel = 0; // 默认没有风险2:黄色风险3:红色风险1:绿色
	/**
	 * Blocks the tips in onResume once onActivityResult has queued one; Android calls
	 * onActivityResult before onResume, so the two would otherwise both queue a tip. showGuideTip,
	 * showPieGuide and showPolyGuide clear it again.
	 */
	private boolean suppressTips = false;
	/**
	 * Codes sent to handler as delayed empty messages from onActivityResult, onResume and onClick;
	 * they differ from the 101 that exitApp sends.
	 */
	static final int MSG_ADD = 201;
	static final int MSG_EDIT = 202;
	static final int MSG_DELETE = 203;
	static final int MSG_CONFIRM = 204;
	static final int MSG_PIECHART = 205;
	static final int MSG_POLYLINE = 206;
	static final int MSG_PAYOUTBAR = 207;
	static final int MSG_WARNING1 = 208;
	static final int MSG_WARNING2 = 209;
	static final int MSG_WARNING3 = 210;
	static final int MSG_REMARK = 211;

	/**
	 * Receives all the delayed codes; it is built with this activity as its argument.
	 */
	private Handler handler = new HomeMessageHandler(this);

	/**
	 * Fetches the vibrator service on first use and keeps it for later calls, then vibrates for
	 * 200 ms.
	 */
	private void vibrate() {
		if (vibrator == null)
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	/**
	 * Fills one tile of the week strip and stores viewOptions as the tile's tag, which onClick and
	 * onFling read back. Only the day-of-month fields are compared to find the selected tile; that
	 * is enough within one strip because its seven consecutive days never repeat a day number.
	 */
	private void bindDayView(View baseView, ViewOptions viewOptions, Calendar selectedDate) {
		Calendar day = viewOptions.date;
		View dateBackground = baseView.findViewById(R.id.home_week_date_nm);
		TextView dateSolarText = (TextView) baseView.findViewById(R.id.home_week_date_gl);
		ImageView datePoint = (ImageView) baseView.findViewById(R.id.home_week_date_point);
		TextView dateLunarText = (TextView) baseView.findViewById(R.id.home_week_date_nl);

		dateSolarText.setText(String.valueOf(day.get(Calendar.DATE)));
		if (day.get(Calendar.DATE) == selectedDate.get(Calendar.DATE)) {
			dateBackground.setBackgroundResource(R.drawable.image_date_bg2);
			dateSolarText.setTextColor(getResources().getColor(R.color.color_white));
		} else {
			dateBackground.setBackgroundResource(R.drawable.image_date_bg1);
			// Unselected tiles get one text color for today (showDate) and another for every other
			// day.
			if (viewOptions.showDate) {
				dateSolarText.setTextColor(getResources().getColor(R.color.color_ff8822));
			} else {
				dateSolarText.setTextColor(getResources().getColor(R.color.color_00a695));
			}
		}

		// The dot marks days for which DataCache.hasActivity was true when buildMonthDays ran.
		if (viewOptions.showTag) {
			datePoint.setVisibility(View.VISIBLE);
		} else {
			datePoint.setVisibility(View.INVISIBLE);
		}
		// keyword is the LunarDate text set in buildMonthDays; with the setting off the row is
		// GONE, so it takes no space.
		if (AppSettings.getInstance().isShowNongli()) {
			dateLunarText.setText(viewOptions.keyword);
			dateLunarText.setVisibility(View.VISIBLE);
		} else {
			dateLunarText.setVisibility(View.GONE);
		}

		baseView.setTag(viewOptions);
	}

	/**
	 * A record with repeat type 0 is deleted at once; any other type opens a three-button dialog
	 * to delete only the occurrence on the selected day or all of them. A null record does
	 * nothing, and so does a repeating one while no day is selected.
	 */
	void deleteRecord(final Transaction record) {
		if (record != null) {
			// 非周期性记录直接删除
			if (record.getRepeatType() == 0) {
				// The sound and the reload only follow when LedgerDao reports success.
				if (LedgerDao.deleteRecord(record)) {
					SoundPlayer.play(getApplicationContext(), R.raw.audio_home_delete);
					refreshRecords();
				}
				// 周期性记录需要将当前选中的日期传入
			} else if (selectedDay != null) {
				// The selected day's date is passed on, not the record's own, so a single delete
				// targets the occurrence the user is viewing.
				final String selectDate = CalendarUtil.formatCalendarDate(selectedDay.date);
				final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
				View deleteLayout = View.inflate(this, R.layout.dialog_text_three, null);
				TextView deleteContent = (TextView) deleteLayout.findViewById(R.id.dialog_content_text);
				deleteContent.setText("确认仅删除当前记录?");
				TextView deleteOnceButton = (TextView) deleteLayout.findViewById(R.id.sureBtn);
				deleteOnceButton.setText(R.string.sure);
				// 只删除当前记录
				deleteOnceButton.setOnClickListener(new HomeDeleteRepeatOnceListener(this, dialog, record, selectDate));
				TextView deleteAllButton = (TextView) deleteLayout.findViewById(R.id.otherBtn);
				deleteAllButton.setText("删除所有");
				// 删除所有
				deleteAllButton.setOnClickListener(new HomeDeleteRepeatAllListener(this, dialog, record, selectDate));
				TextView cancelButton = (TextView) deleteLayout.findViewById(R.id.cancelBtn);
				cancelButton.setOnClickListener(new HomeCancelDialogListener(this, dialog));
				// setContentView follows show() here; the three listeners all hold this same
				// dialog instance.
				dialog.show();
				dialog.setContentView(deleteLayout);
			}
		}
	}

	/**
	 * 删除菜单
	 */
	void addDeleteMenu(SwipeMenu menu) {
		// Width and title size come from the px150 and font_size_12 dimensions, the same values
		// addConfirmMenu uses, so both menus line up.
		SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
		deleteItem.setBackground(R.drawable.home_week_list_item_delete);
		deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.px150));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(getResources().getDimensionPixelSize(R.dimen.font_size_12));
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * 设置日回顾图片对应的名称
	 */
	private void saveRemarkPicture(String selectDate) {
		// Only reloads the month around the date the record screen returned and redraws the
		// warning bar, which moves the strip to that day.
		loadMonth(CalendarUtil.parseCalendar(selectDate), true);
	}

	/**
	 * 保存日回顾
	 */
	private void saveRemarkBitmap(String pictureName, boolean toAlbum) {
		String saveFileName = null;
		// Captures the review content through the drawing cache; the cache is switched off again
		// once the bitmap has been handed to saveBitmapAndScan.
		View childView = findViewById(R.id.homeRemarkContentChild);
		if (childView != null) {
			String filePath = StorageHelper.getRemarkScreenshotPath();
			// A null name gives "null.jpg" rather than throwing.
			String fileName = pictureName + ".jpg";
			childView.setDrawingCacheEnabled(true);
			Bitmap saveBmp = childView.getDrawingCache();
			// toAlbum is true for the save1 button and false for save2; on a null return no toast
			// is shown.
			saveFileName = BitmapUtil.saveBitmapAndScan(getApplicationContext(), saveBmp, filePath, fileName, toAlbum);
			childView.setDrawingCacheEnabled(false);
			if (saveFileName != null) {
				if (toAlbum) {
					ToastUtil.getInstance().showToast(getApplicationContext(), "已保存到相册", 2000);
				} else {
					ToastUtil.getInstance().showToast(getApplicationContext(), "已保存到" + saveFileName, 2000);
				}
			}
		}
		// The menu slides away whether or not the save worked, and also when the content view is
		// missing.
		hideRemarkMenu();
	}

	/**
	 * Passed to weekListView in initViews; it is built with this activity.
	 */
	private SwipeMenuCreator menuCreator = new HomeSwipeMenuCreator(this);

	/**
	 * Compares only year and month, showing the back-to-today button when month differs from today
	 * in either.
	 */
	void updateNavVisibility(Calendar month, Calendar today) {
		int monthYear = month.get(Calendar.YEAR);
		int monthMonth = month.get(Calendar.MONTH);
		int todayYear = today.get(Calendar.YEAR);
		int todayMonth = today.get(Calendar.MONTH);

		if ((monthYear != todayYear) || (monthMonth != todayMonth)) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Rebuilds the 42-day grid for month's month and shows the week that holds month's exact date.
	 * currentMonth gets a normalized clone, so the caller's Calendar is left unchanged. weekOf
	 * must run before showWeek because it sets selectedDay, and showWeek then gets that same
	 * object. With selectRecord set, the warning bar is redrawn for the new month.
	 */
	private void loadMonth(Calendar month, boolean selectRecord) {
		currentMonth = (Calendar) month.clone();
		currentMonth.set(Calendar.DATE, 1);
		currentMonth.set(Calendar.HOUR_OF_DAY, 0);
		currentMonth.set(Calendar.MINUTE, 0);

		monthDays = buildMonthDays(currentMonth);
		// weekOf searches with month, not currentMonth, so the focus lands on the caller's day
		// (say the 17th) rather than on the 1st.
		weekDays = weekOf(monthDays, month);
		showWeek(weekDays, selectedDay);

		if (selectRecord) {
			updateWarningBar(currentMonth);
		}
	}

	/**
	 * Makes selectedDay the focus, fills the strip, the day and running balances and the record
	 * list, then swaps the month grid for the week view. Nothing happens when weekDays is empty or
	 * selectedDay is null.
	 */
	private void showWeek(List weekDays, ViewOptions selectedDay) {
		if (!StringUtils.isEmpty(weekDays) && selectedDay != null) {
			boolean weekHasToday = false;
			for (Object weekDayObj : weekDays) {
				ViewOptions weekDay = (ViewOptions) weekDayObj;
				if (weekDay.showDate) {
					weekHasToday = true;
				}
			}
			// 本周包含今天时隐藏回到今天的按钮，否则显示
			if (weekHasToday) {
				rightButton.setVisibility(View.INVISIBLE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
			}
			Calendar updateDate = null;
			// When loadMonth calls this, the argument is the field itself because weekOf has just
			// set it, so no month change is found. Only a tile tap in a strip spanning two months
			// changes the month here, for example tapping the 1st of the next month from a strip
			// that starts in the previous one.
			if (selectedDay != null && this.selectedDay != null && selectedDay.date != null
					&& this.selectedDay.date != null) {
				int selectedYear = selectedDay.date.get(Calendar.YEAR);
				int selectedMonth = selectedDay.date.get(Calendar.MONTH);
				int lastYear = this.selectedDay.date.get(Calendar.YEAR);
				int lastMonth = this.selectedDay.date.get(Calendar.MONTH);
				// 选择不同月份时,更新风险预警提示
				if ((selectedYear != lastYear) || (selectedMonth != lastMonth)) {
					updateDate = Calendar.getInstance();
					updateDate.set(Calendar.YEAR, selectedYear);
					updateDate.set(Calendar.MONTH, selectedMonth);
					updateDate.set(Calendar.DAY_OF_MONTH, 1);
					updateDate.set(Calendar.HOUR_OF_DAY, 0);
					updateDate.set(Calendar.MINUTE, 0);
				}
			}

			// Assigned only after the comparison above, which needs the previous value.
			this.selectedDay = selectedDay;
			titleText.setText(this.selectedDay.date.get(Calendar.YEAR) + "年"
					+ (this.selectedDay.date.get(Calendar.MONTH) + 1) + "月");

			DataCache dataCache = DataCache.getInstance();
			String selectedDate = CalendarUtil.formatCalendarDate(selectedDay.date);

			// Day figure: stored daily balance plus the net of that day's records. Total figure:
			// recurring balance for the day plus the balance of everything before it.
			double todayTotal = dataCache.getDailyBalance(selectedDate) + dataCache.sumRecordsNet(selectedDate);
			double balanceBefore = dataCache.sumBalanceBefore(selectedDate);
			double totalSum = dataCache.computeRecurringBalance(selectedDate) + balanceBefore;

			todaySurplusView.setText(MoneyFormatter.getInstance().formatAmount(todayTotal, false));
			totalSurplusView.setText(MoneyFormatter.getInstance().formatAmount(totalSum, false));

			// weekDays needs seven entries; a non-null result of weekOf always has exactly seven.
			bindDayView(weekDate1, (ViewOptions) weekDays.get(0), selectedDay.date);
			bindDayView(weekDate2, (ViewOptions) weekDays.get(1), selectedDay.date);
			bindDayView(weekDate3, (ViewOptions) weekDays.get(2), selectedDay.date);
			bindDayView(weekDate4, (ViewOptions) weekDays.get(3), selectedDay.date);
			bindDayView(weekDate5, (ViewOptions) weekDays.get(4), selectedDay.date);
			bindDayView(weekDate6, (ViewOptions) weekDays.get(5), selectedDay.date);
			bindDayView(weekDate7, (ViewOptions) weekDays.get(6), selectedDay.date);

			this.weekAdapter.setItems(loadDayRecords(selectedDay.date));

			// Reverses what switchMonth does to these three views.
			monthContainer.setVisibility(View.GONE);
			weekLayout.setVisibility(View.VISIBLE);
			topLeftButton.setVisibility(View.VISIBLE);

			if (updateDate != null) {
				updateWarningBar(updateDate);
			}
		}
	}

	/**
	 * 第一次按返回键提示，再次按下时退出
	 */
	private void exitApp() {
		if (!exitPending) {
			exitPending = true;
			ToastUtil.getInstance().showToast(this, R.string.exit_tip, 2000);
			// Message 101 goes to HomeMessageHandler after the same 2 s the toast is shown. Until
			// exitPending is reset, a second back press exits.
			handler.sendEmptyMessageDelayed(101, 2000L);
		} else {
			// Second press: closes the database, clears the cache and clears this activity from
			// the application before finishing.
			LedgerDao.closeDatabase();
			DataCache.clear();
			MoneyClipApplication.getInstance().setCurrentActivity(null);
			AnalyticsTracker.getInstance().trackEvent("app_quit");
			finish();
		}
	}

	/**
	 * 切换月视图: 1 显示当前月, 2 下一月, 3 上一月, 4 回到今天所在月
	 */
	void switchMonth(int mode) {
		// The grid on screen is chosen by visibleGrid. For modes 2 to 4 the other grid gets the
		// new month and slides in while the shown one slides out by contentHeight, then
		// visibleGrid flips. Mode 1 only refills the shown grid, and any other mode just swaps to
		// the grid view. Each mode marks the selected cell with selectedDay.date.
		weekLayout.setVisibility(View.GONE);
		topLeftButton.setVisibility(View.INVISIBLE);
		monthContainer.setVisibility(View.VISIBLE);
		GridView currentGrid;
		GridView nextGrid;
		MonthAdapter nextAdapter;
		MonthAdapter currentAdapter;
		if (visibleGrid == 1) {
			currentGrid = monthGridView1;
			nextGrid = monthGridView2;
			currentAdapter = monthAdapter1;
			nextAdapter = monthAdapter2;
		} else {
			currentGrid = monthGridView2;
			nextGrid = monthGridView1;
			currentAdapter = monthAdapter2;
			nextAdapter = monthAdapter1;
		}
		TranslateAnimation outAnimation;
		TranslateAnimation inAnimation;
		switch (mode) {
		case 1:
			// Reuses monthDays from the last loadMonth, so the grid opens on the week strip's
			// month.
			currentAdapter.setMonths(monthDays, selectedDay.date);
			break;
		case 2:
			// Next month: currentMonth moves in place; the old grid leaves upward to
			// -contentHeight while the new one enters from below.
			currentMonth.add(Calendar.MONTH, 1);
			monthDays = buildMonthDays(currentMonth);
			outAnimation = AnimUtil.createTranslateAnimation(0, 0, 0, -contentHeight);
			outAnimation.setAnimationListener(new HomeNextMonthAnimListener(this));
			inAnimation = AnimUtil.createTranslateAnimation(0, 0, contentHeight, 0);
			currentGrid.setVisibility(View.GONE);
			currentGrid.startAnimation(outAnimation);
			nextGrid.setVisibility(View.VISIBLE);
			nextGrid.startAnimation(inAnimation);
			nextAdapter.setMonths(monthDays, selectedDay.date);
			if (visibleGrid == 1) {
				visibleGrid = 2;
			} else {
				visibleGrid = 1;
			}
			break;
		case 3:
			// Previous month: the mirror of mode 2, with the old grid leaving downward and the new
			// one entering from above.
			currentMonth.add(Calendar.MONTH, -1);
			monthDays = buildMonthDays(currentMonth);
			outAnimation = AnimUtil.createTranslateAnimation(0, 0, 0, contentHeight);
			outAnimation.setAnimationListener(new HomePrevMonthAnimListener(this));
			inAnimation = AnimUtil.createTranslateAnimation(0, 0, -contentHeight, 0);
			currentGrid.setVisibility(View.GONE);
			currentGrid.startAnimation(outAnimation);
			nextGrid.setVisibility(View.VISIBLE);
			nextGrid.startAnimation(inAnimation);
			nextAdapter.setMonths(monthDays, selectedDay.date);
			if (visibleGrid == 1) {
				visibleGrid = 2;
			} else {
				visibleGrid = 1;
			}
			break;
		case 4:
			int todayYear = today.get(Calendar.YEAR);
			int todayMonth = today.get(Calendar.MONTH);
			int monthYear = currentMonth.get(Calendar.YEAR);
			// Months from the shown month to today's; shown month index 10 of one year and today's
			// index 2 of the next give 2 - 10 + 12 = 4, which is positive, so the grids slide as
			// for the next month. Zero or a negative value slides as for the previous month.
			int monthOffset = todayMonth - currentMonth.get(Calendar.MONTH) + (todayYear - monthYear) * 12;
			// currentMonth is replaced by a normalized copy of today rather than moved.
			currentMonth = (Calendar) today.clone();
			currentMonth.set(Calendar.DATE, 1);
			currentMonth.set(Calendar.HOUR_OF_DAY, 0);
			currentMonth.set(Calendar.MINUTE, 0);
			monthDays = buildMonthDays(currentMonth);
			if (monthOffset > 0) {
				outAnimation = AnimUtil.createTranslateAnimation(0, 0, 0, -contentHeight);
				inAnimation = AnimUtil.createTranslateAnimation(0, 0, contentHeight, 0);
			} else {
				outAnimation = AnimUtil.createTranslateAnimation(0, 0, 0, contentHeight);
				inAnimation = AnimUtil.createTranslateAnimation(0, 0, -contentHeight, 0);
			}
			outAnimation.setAnimationListener(new HomeTodayMonthAnimListener(this));
			currentGrid.setVisibility(View.GONE);
			currentGrid.startAnimation(outAnimation);
			nextGrid.setVisibility(View.VISIBLE);
			nextGrid.startAnimation(inAnimation);
			nextAdapter.setMonths(monthDays, selectedDay.date);
			if (visibleGrid == 1) {
				visibleGrid = 2;
			} else {
				visibleGrid = 1;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 确认记录
	 */
	void confirmRecord(Transaction record) {
		// Confirms a planned record as happening today. A repeating record gets an instance for
		// today inserted from the selected day's occurrence; a one-off record has its date moved
		// to today. The sound and the reload only follow a successful DAO call, and nothing
		// happens without a record or a selected day.
		boolean repeat = true;
		if (record != null && selectedDay != null) {
			// Only the formatted date of this Calendar is used, so its Sunday first-day setting
			// does not affect the result.
			Calendar calendar = CalendarUtil.createCalendarWithFirstDay(Calendar.SUNDAY);
			if (record.getRepeatType() == 0) {
				// 非周期性记录只能确认今天之后的
				if (record.getNote().compareTo(CalendarUtil.formatCalendarDate(calendar)) <= 0) {
					// getNote() is compared as a string with today's formatted date, so this
					// relies on both using a format that sorts in date order; a record dated today
					// or earlier stops here.
					return;
				}
				repeat = false;
			}
			String selectDate = CalendarUtil.formatCalendarDate(selectedDay.date);
			String todayDate = CalendarUtil.formatCalendarDate(calendar);
			// repeat chooses between inserting an instance for today and moving the one-off record
			// to today.
			if (repeat ? LedgerDao.insertRecordOnDate(record, selectDate, todayDate)
					: LedgerDao.updateRecordDate(record, todayDate)) {
				SoundPlayer.play(getApplicationContext(), R.raw.audio_home_confirm);
				refreshRecords();
			}
		}
	}

	/**
	 * 确认和删除菜单
	 */
	void addConfirmMenu(SwipeMenu menu) {
		// Confirm is added first and delete second, so they sit at menu indexes 0 and 1.
		SwipeMenuItem confirmItem = new SwipeMenuItem(getApplicationContext());
		confirmItem.setBackground(R.drawable.home_week_list_item_confirm);
		confirmItem.setWidth(getResources().getDimensionPixelSize(R.dimen.px150));
		confirmItem.setTitle("确认");
		confirmItem.setTitleSize(getResources().getDimensionPixelSize(R.dimen.font_size_12));
		confirmItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(confirmItem);

		// add delete
		SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
		deleteItem.setBackground(R.drawable.home_week_list_item_delete);
		deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.px150));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(getResources().getDimensionPixelSize(R.dimen.font_size_12));
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Looks up each view of the home layout and wires its listeners. This activity takes plain
		// clicks, while list, swipe-menu, grid-touch and pager events go to helper listener
		// objects that hold this activity.
		topLeftButton = (ImageView) findViewById(R.id.home_top_left);
		topLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.home_top_title);
		rightButton = (TextView) findViewById(R.id.home_top_right);
		rightButton.setOnClickListener(this);
		earlyWarningBar = findViewById(R.id.home_early_warning_bar);

		payoutBar = findViewById(R.id.payout_bar);
		payoutBar.setOnClickListener(this);
		payoutIcon = (ImageView) findViewById(R.id.payout_bar_icon);
		payoutPercentText = (TextView) findViewById(R.id.payout_bar_percentum);
		payoutText = (TextView) findViewById(R.id.payout_bar_text);

		earlyWarningBarView = findViewById(R.id.early_warning_bar);
		earlyWarningBarView.setOnClickListener(this);
		earlyWarningProgress = findViewById(R.id.early_warning_bar_pb);
		earlyWarningNum1 = (TextView) findViewById(R.id.early_warning_bar_num1);
		earlyWarningNum2 = (TextView) findViewById(R.id.early_warning_bar_num2);
		earlyWarningLine = findViewById(R.id.early_warning_bar_line);
		earlyWarningAnimation = findViewById(R.id.early_warning_animation);

		weekLabel = findViewById(R.id.home_week_label);

		weekLayout = findViewById(R.id.home_week);

		weekDateAnim = (ImageView) findViewById(R.id.home_week_date_anima);

		weekDateView = (WeekDateView) findViewById(R.id.home_week_date);
		// Swipes on the strip come back through onFling.
		weekDateView.setFlingListener(this);

		weekDate1 = findViewById(R.id.home_week_date1);
		weekDate2 = findViewById(R.id.home_week_date2);
		weekDate3 = findViewById(R.id.home_week_date3);
		weekDate4 = findViewById(R.id.home_week_date4);
		weekDate5 = findViewById(R.id.home_week_date5);
		weekDate6 = findViewById(R.id.home_week_date6);
		weekDate7 = findViewById(R.id.home_week_date7);

		weekDate1.setOnClickListener(this);
		weekDate2.setOnClickListener(this);
		weekDate3.setOnClickListener(this);
		weekDate4.setOnClickListener(this);
		weekDate5.setOnClickListener(this);
		weekDate6.setOnClickListener(this);
		weekDate7.setOnClickListener(this);

		todaySurplusView = (TextView) findViewById(R.id.home_week_detail_today_surplus);
		totalSurplusView = (TextView) findViewById(R.id.home_week_detail_total_surplus);

		weekListView = (SwipeMenuListView) findViewById(R.id.home_week_list);
		weekListView.setMenuCreator(menuCreator);
		weekListView.setOnItemClickListener(new HomeListItemClickListener(this));
		weekListView.setOnMenuItemClickListener(new HomeSwipeMenuItemClickListener(this));
		weekListView.setOnItemLongClickListener(new HomeListItemLongClickListener(this));
		weekAdapter = new WeekListAdapter(this);
		weekListView.setAdapter(weekAdapter);

		monthContainer = findViewById(R.id.home_month);

		monthGridView1 = (GridView) findViewById(R.id.home_month_gridview1);
		// Each grid has its own touch listener; the two grids share the same space and swap in
		// switchMonth.
		monthGridView1.setOnTouchListener(new HomeMonthGrid1TouchListener(this));
		monthAdapter1 = new MonthAdapter(this);
		monthGridView1.setAdapter(monthAdapter1);

		monthGridView2 = (GridView) findViewById(R.id.home_month_gridview2);
		monthGridView2.setOnTouchListener(new HomeMonthGrid2TouchListener(this));
		monthAdapter2 = new MonthAdapter(this);
		monthGridView2.setAdapter(monthAdapter2);

		addButton = (ImageView) findViewById(R.id.home_add_btn);
		addButton.setOnClickListener(this);
		addButtonAnim = (ImageView) findViewById(R.id.home_add_btn_anim);

		infoIndicator = (ImageView) findViewById(R.id.icon_info_indicator);

		infoButton = findViewById(R.id.btn_home_bottom_info);
		pieChartButton = findViewById(R.id.btn_home_bottom_piechart);
		polylineButton = findViewById(R.id.btn_home_bottom_polyline);
		settingButton = findViewById(R.id.btn_home_bottom_setting);

		infoButton.setOnClickListener(this);
		pieChartButton.setOnClickListener(this);
		polylineButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		maskView = (MaskView) findViewById(R.id.homeMaskView);
		maskView.setOnClickListener(this);
		tipView = (TipView) findViewById(R.id.homeTipView);
		tipView.setOnClickListener(this);

		homeContent = (FrameLayout) findViewById(R.id.home_content);
		remarkView = findViewById(R.id.homeRemark);
		remarkMenu = findViewById(R.id.home_remark_menu);
		remarkMenuBottom = findViewById(R.id.home_remark_menu_bottom);
		remarkMenuCancel = (TextView) findViewById(R.id.remark_menu_cancel);
		remarkMenuSave1 = (TextView) findViewById(R.id.remark_menu_save1);
		remarkMenuSave2 = (TextView) findViewById(R.id.remark_menu_save2);
		remarkMenuButton = (ImageView) findViewById(R.id.homeRemarkMenuBtn);
		remarkCloseButton = (ImageView) findViewById(R.id.homeRemarkCloseBtn);
		remarkColorView = findViewById(R.id.homeRemarkColor);
		remarkDateText = (TextView) findViewById(R.id.homeRemarkDate);
		remarkIcon = (ImageView) findViewById(R.id.homeRemarkIcon);
		remarkNameText = (TextView) findViewById(R.id.homeRemarkName);
		remarkContentText = (TextView) findViewById(R.id.homeRemarkText);
		remarkPointerLayout = (LinearLayout) findViewById(R.id.homeRemarkPointer);
		remarkPicturePager = (ViewPager) findViewById(R.id.homeRemarkPicture);
		// Built with screenWidth, so initData must have run first.
		remarkPictureAdapter = new RemarkPictureAdpter(this, screenWidth);
		remarkPicturePager.setAdapter(remarkPictureAdapter);
		remarkPicturePager.setOnPageChangeListener(new HomePageIndicatorListener(this));

		remarkMenuCancel.setOnClickListener(this);
		remarkMenuSave1.setOnClickListener(this);
		remarkMenuSave2.setOnClickListener(this);
		remarkMenuButton.setOnClickListener(this);
		remarkCloseButton.setOnClickListener(this);

		// Only the first save option, the album save, is offered at start.
		remarkMenuSave2.setVisibility(View.GONE);
	}

	/**
	 * 根据pagerSize更新指示器
	 */
	private void updateRemarkPointers(int pagerSize) {
		// Rebuilds the dot row under the picture pager. Fewer than two pages give no dots;
		// otherwise there is one dot per page, the first marked selected, and an 8dp gap after
		// every dot but the last, so 3 pages give 3 dots and 2 gaps.
		if (pointerViews == null) {
			pointerViews = new ArrayList();
		}
		remarkPointerLayout.removeAllViews();
		pointerViews.clear();
		if (pagerSize >= 2) {
			int pointerMargin = getResources().getDimensionPixelSize(R.dimen.dp8);
			for (int i = 0; i < pagerSize; i++) {
				ImageView pointerImage = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i < (pagerSize - 1)) {
					params.rightMargin = pointerMargin;
				}
				pointerImage.setLayoutParams(params);
				if (i == 0) {
					pointerImage.setImageResource(R.drawable.home_remark_select_point);
				} else {
					pointerImage.setImageResource(R.drawable.home_remark_not_select_point);
				}
				pointerViews.add(pointerImage);
				remarkPointerLayout.addView(pointerImage);
			}
		}
	}

	/**
	 * 显示日回顾
	 */
	void showRemark(Transaction transaction) {
		// Opens the day-review overlay for a record with at least one tag; it needs the category
		// from DataCache and a date from formatChineseDate, and otherwise changes nothing. Both
		// save buttons get the record's account id as their tag, which saveRemarkBitmap uses as
		// the file name.
		if (transaction != null) {
			ArrayList tagList = transaction.getTagList();
			if (tagList != null && tagList.size() != 0) {
				DataCache dataCache = DataCache.getInstance();
				Bill category = dataCache.getCategory(transaction.getToAccountId());
				if (category != null) {
					String dateString = CalendarUtil.formatChineseDate(transaction.getTagsJson());
					if (dateString != null) {
						String remark = transaction.getRemark();
						remarkView.setVisibility(View.VISIBLE);
						remarkDateText.setText(dateString);
						remarkColorView.setBackgroundColor(BitmapUtil.parseColorSafely(category.getTargetId()));
						remarkIcon.setImageResource(ResourceUtil.getResourceId(getApplicationContext(), "drawable", category.getAccountId()));
						remarkNameText.setText(category.getCategoryId());
						remarkContentText.setText(remark);
						// An empty remark collapses the text row instead of leaving a blank gap.
						if (StringUtils.isEmpty(remark)) {
							remarkContentText.setVisibility(View.GONE);
						} else {
							remarkContentText.setVisibility(View.VISIBLE);
						}
						remarkMenuSave1.setTag(transaction.getAccountId());
						remarkMenuSave2.setTag(transaction.getAccountId());
						remarkPictureAdapter.setPictures(tagList);
						updateRemarkPointers(tagList.size());
					}
				}
			}
		}
	}

	/**
	 * Compares month's spending with the month before for the payout bar and sizes the budget bar
	 * into one of three levels, setting warningLevel and the add-button image to match. month is
	 * moved back one month and then forward again, so the caller's Calendar, often currentMonth,
	 * ends where it began. warningLevel is reset to 1 first; levels 2 and 3 are only set while the
	 * stockpile setting is on.
	 */
	void updateWarningBar(Calendar month) {
		DataCache dataCache = DataCache.getInstance();
		Totals monthTotals = dataCache.buildMonthSummary(month);
		month.add(Calendar.MONTH, -1);
		Totals preMonthTotals = DataCache.getInstance().buildMonthSummary(month);
		month.add(Calendar.MONTH, 1);
		warningLevel = 1;
		addButton.setImageResource(R.drawable.main_new_button1);

		// Without both summaries the whole bar is hidden and recordChanged stays set.
		if (monthTotals != null && preMonthTotals != null) {
			earlyWarningBar.setVisibility(View.VISIBLE);
			MoneyFormatter formatter = MoneyFormatter.getInstance();
			AppSettings appSettings = AppSettings.getInstance();
			payoutText.setText("本月共支出¥" + formatter.formatLargeAmount(monthTotals.expense, 1E06));

			// Equal spending shows "-%" with the icon hidden.
			if (monthTotals.expense == preMonthTotals.expense) {
				payoutBar.setBackgroundResource(R.drawable.payout_bar2);
				payoutIcon.setImageResource(R.drawable.icon_payout_bar2);
				payoutIcon.setVisibility(View.INVISIBLE);
				payoutPercentText.setText("-%");
			} else if (monthTotals.expense > preMonthTotals.expense) {
				payoutBar.setBackgroundResource(R.drawable.payout_bar1);
				payoutIcon.setImageResource(R.drawable.icon_payout_bar1);
				payoutIcon.setVisibility(View.VISIBLE);
				double payoutPercent = 0;
				if (preMonthTotals.expense == 0) {
					// Growth from a previous month of zero is shown as 100%.
					payoutPercent = 100;
					payoutPercentText.setText((int) payoutPercent + "%");
				} else {
					// The change is relative to last month and truncated to an int. Going from
					// 200 to 250 gives 25%, and 33.9 would show as 33.
					payoutPercent = ((monthTotals.expense - preMonthTotals.expense) / preMonthTotals.expense) * 100;
					payoutPercentText.setText((int) payoutPercent + "%");
				}
			} else {
				payoutBar.setBackgroundResource(R.drawable.payout_bar2);
				payoutIcon.setImageResource(R.drawable.icon_payout_bar2);
				payoutIcon.setVisibility(View.VISIBLE);
				// Drop relative to last month, truncated to an int: 250 down to 200 gives 20%.
				double payoutPercent = ((preMonthTotals.expense - monthTotals.expense) / preMonthTotals.expense)
						* 100;
				payoutPercentText.setText((int) payoutPercent + "%");
			}

			// monthIncome is balance minus income and monthDue is income, so monthIncome plus
			// monthDue equals balance; the checks below test expense first against monthIncome and
			// then against the whole balance.
			double monthSurplus = monthTotals.balance - monthTotals.expense;
			double monthIncome = monthTotals.balance - monthTotals.income;
			double monthDue = monthTotals.income;
			// The bar splits the width 62/38: a 1000 px screen gives maskWidth 620 and dueWidth
			// 380, and layoutSizes places earlyWarningLine 38% from the right edge, at that split.
			int maskWidth = (screenWidth * 62) / 100;
			int dueWidth = screenWidth - maskWidth;

			boolean shouldVibrate = false;
			boolean hasWarning = false;

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) earlyWarningProgress.getLayoutParams();
			// Green: expense fits within monthIncome. The width is the unspent share of the 620
			// part plus the whole 380 part, so monthIncome 1000 and expense 400 give 0.6 × 620 +
			// 380 = 752.
			if (monthIncome - monthTotals.expense >= 0) {
				earlyWarningNum1.setVisibility(View.GONE);
				earlyWarningNum2.setText(formatter.formatLargeAmount(monthSurplus, 1E06));
				earlyWarningNum2.setVisibility(View.VISIBLE);
				earlyWarningLine.setVisibility(View.VISIBLE);
				earlyWarningProgress.setBackgroundResource(R.drawable.early_warning_bar1);
				params.width = (int) (((monthIncome - monthTotals.expense) / monthIncome) * maskWidth) + dueWidth;
				hasWarning = true;
			} else {
				// Yellow: expense fits only once monthDue is added. The width is the unspent share
				// of the 380 part, so monthIncome 1000, monthDue 500 and expense 1200 give 300 /
				// 500 × 380 = 228.
				if (monthIncome + monthDue - monthTotals.expense >= 0) {
					earlyWarningNum1.setVisibility(View.GONE);
					earlyWarningNum2.setText(formatter.formatLargeAmount(monthSurplus, 1E06));
					earlyWarningNum2.setVisibility(View.VISIBLE);
					earlyWarningLine.setVisibility(View.VISIBLE);
					earlyWarningProgress.setBackgroundResource(R.drawable.early_warning_bar2);
					params.width = (int) (((monthIncome + monthDue - monthTotals.expense) / monthDue) * dueWidth);
					hasWarning = true;
					if (appSettings.isOpenStockpile()) {
						addButton.setImageResource(R.drawable.main_new_button2);
						warningLevel = 2;
					}
				} else {
					// Red: a vibration needs the stockpile and shock settings on and a record
					// change since the last redraw.
					if (appSettings.isOpenStockpile() && appSettings.isOpenShock() && recordChanged) {
						shouldVibrate = true;
					} else {
						shouldVibrate = false;
					}
					// Same value as monthSurplus; it is negative here and is shown as an absolute
					// value.
					double budgetSurplus = monthTotals.balance - monthTotals.expense;
					// It also needs a deficit that differs from the last red redraw;
					// lastOverBudget is updated whether or not it vibrates.
					if (shouldVibrate && budgetSurplus != lastOverBudget) {
						shouldVibrate = true;
					} else {
						shouldVibrate = false;
					}
					lastOverBudget = budgetSurplus;
					earlyWarningNum1.setText("本月已超支¥" + formatter.formatLargeAmount(Math.abs(budgetSurplus), 1E06));
					earlyWarningNum1.setVisibility(View.VISIBLE);
					earlyWarningNum2.setVisibility(View.GONE);
					earlyWarningLine.setVisibility(View.GONE);
					earlyWarningProgress.setBackgroundResource(R.drawable.early_warning_bar3);
					// Red fills the whole screen width.
					params.width = screenWidth;
					if (appSettings.isOpenStockpile()) {
						addButton.setImageResource(R.drawable.main_new_button3);
						warningLevel = 3;
					}
				}
			}
			earlyWarningProgress.setLayoutParams(params);

			// With the stockpile setting on, the budget bar replaces the payout bar, and a sound
			// for the level plays when the bar has any width.
			if (appSettings.isOpenStockpile()) {
				earlyWarningBarView.setVisibility(View.VISIBLE);
				payoutBar.setVisibility(View.INVISIBLE);
				payoutBar.setClickable(true);
				if (params.width > 0) {
					switch (warningLevel) {
					case 1:
						SoundPlayer.play(getApplicationContext(), R.raw.audio_green);
						break;
					case 2:
						SoundPlayer.play(getApplicationContext(), R.raw.audio_yellow);
						break;
					case 3:
						SoundPlayer.play(getApplicationContext(), R.raw.audio_red);
						break;
					}
				}
				// Green and yellow slide the animation view left by the bar width; red, the only
				// case with hasWarning false, slides it right by the full width.
				if (hasWarning) {
					TranslateAnimation translateAnimation = AnimUtil.createTranslateAnimation(0, -params.width, 0, 0);
					translateAnimation.setAnimationListener(new HomeWarningSlideLeftListener(this));
					translateAnimation.setDuration(800);
					earlyWarningAnimation.setVisibility(View.VISIBLE);
					earlyWarningAnimation.startAnimation(translateAnimation);
				} else {
					TranslateAnimation translateAnimation = AnimUtil.createTranslateAnimation(0, params.width, 0, 0);
					translateAnimation.setAnimationListener(new HomeWarningSlideRightListener(this));
					translateAnimation.setDuration(800);
					earlyWarningAnimation.setVisibility(View.VISIBLE);
					earlyWarningAnimation.startAnimation(translateAnimation);
				}
			} else {
				earlyWarningBarView.setVisibility(View.INVISIBLE);
				payoutBar.setVisibility(View.VISIBLE);
				earlyWarningAnimation.setVisibility(View.INVISIBLE);
			}

			if (shouldVibrate) {
				vibrate();
			}

			// Cleared here so the next redraw without a record change cannot vibrate.
			recordChanged = false;
		} else {
			earlyWarningBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reads the screen size, builds the gesture detector and keeps the stockpile settings for
	 * onResume to compare. today uses Monday as its first weekday, the same start buildMonthDays
	 * uses for its rows.
	 */
	private void initData() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		tipOffset = 0;

		gestureDetector = new GestureDetector(this, new HomeGestureListener(this));
		lastStockpileMoney = AppSettings.getInstance().getStockpileMoney();
		lastOpenStockpile = AppSettings.getInstance().isOpenStockpile();

		today = CalendarUtil.createCalendarWithFirstDay(Calendar.MONDAY);
	}

	/**
	 * Anchors an edit, delete, review or confirm tip at the first visible list row; any code other
	 * than MSG_EDIT, MSG_DELETE and MSG_REMARK gets the two-size HTML confirm text. With no
	 * visible row no tip appears, though suppressTips is still cleared.
	 */
	final void showGuideTip(int code) {
		suppressTips = false;
		View firstView = weekListView.getChildAt(0);
		if (firstView != null) {
			if (code == MSG_EDIT) {
				tipView.showAt(firstView, 1, 1,
						"点击条目可对该笔记录再次编辑", screenWidth, screenHeight, tipOffset, 0);
			} else if (code == MSG_DELETE) {
				tipView.showAt(firstView, 1, 1,
						"向左滑动可删除该笔记录", screenWidth, screenHeight, tipOffset, 0);
			} else if (code == MSG_REMARK) {
				tipView.showAt(firstView, 1, 1, "长按可查看该笔记录的文字和图片备注",
						screenWidth, screenHeight, tipOffset, 0);
			} else {
				String message = new StringBuilder("<font size='")
						.append(getResources().getDimensionPixelSize(R.dimen.font_size_24))
						.append("'>向左滑动可确认该笔交易已于日历当日成交</font><br>")
						.append("<font size='")
						.append(getResources().getDimensionPixelSize(R.dimen.font_size_15))
						.append("'>如果你不对该笔交易进行手动确认、编辑、删除等修改操作，钱夹将会在当日自动将该笔记录保存为已确认的交易</font>")
						.toString();
				tipView.showAt(firstView, 1, 3, message, screenWidth,
						screenHeight, tipOffset, 0);
			}
		}
	}

	/**
	 * contentHeight is six rows of px80 plus px6, the month-grid height, and homeContent is sized
	 * to it. The list area takes off px80, px64 and px20 and is split into five rows: with values
	 * 80, 6, 64 and 20 that gives 516, a 352 list and rows of 70 after integer division.
	 * earlyWarningLine gets a right margin of 38% of the width, the boundary updateWarningBar
	 * uses.
	 */
	private void layoutSizes() {
		Resources resources = getResources();
		contentHeight = (resources.getDimensionPixelSize(R.dimen.px80)
				+ resources.getDimensionPixelSize(R.dimen.px6)) * 6;
		homeContent = (FrameLayout) findViewById(R.id.home_content);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeContent.getLayoutParams();
		params.height = contentHeight;

		int listHeight = contentHeight - resources.getDimensionPixelSize(R.dimen.px80)
				- resources.getDimensionPixelSize(R.dimen.px64) - resources.getDimensionPixelSize(R.dimen.px20);
		weekAdapter.setItemHeight(listHeight / 5);

		int todayOffset = (screenWidth * 38) / 100;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) earlyWarningLine.getLayoutParams();
		layoutParams.rightMargin = todayOffset;
		earlyWarningLine.setLayoutParams(layoutParams);
	}


	/**
	 * From the week view, moves the strip to today and redraws the warning bar only when the month
	 * changes; from the month grid, animates back to today's month through switchMonth(4).
	 */
	private void toggleMonthView() {
		if (weekLayout.getVisibility() == View.VISIBLE) {
			loadMonth(today, !CalendarUtil.isSameMonth(today, selectedDay.date));
		} else {
			switchMonth(4);
		}
	}

	/**
	 * Reloads around the selected day and redraws the warning bar; selectedDay must already be
	 * set.
	 */
	final void refreshRecords() {
		loadMonth(selectedDay.date, true);
	}

	/**
	 * Makes the menu visible and slides its bottom part up from screen height over 300 ms.
	 */
	private void showRemarkMenu() {
		TranslateAnimation animation = AnimUtil.createTranslateAnimation(0, 0, screenHeight, 0, 300);
		animation.setAnimationListener(new HomeHideViewsAnimListener(this));
		remarkMenu.setVisibility(View.VISIBLE);
		remarkMenuBottom.startAnimation(animation);
	}

	/**
	 * Slides the bottom part back down by screen height over 300 ms; the visibility of remarkMenu
	 * is not changed in this method.
	 */
	private void hideRemarkMenu() {
		TranslateAnimation animation = AnimUtil.createTranslateAnimation(0, 0, 0, screenHeight, 300);
		animation.setAnimationListener(new HomeShowViewsAnimListener(this));
		remarkMenuBottom.startAnimation(animation);
	}

	/**
	 * Tip pinned to the add button; unlike the list and chart tips it leaves suppressTips as it
	 * is.
	 */
	final void showAddGuide() {
		tipView.showAt(addButton, 0, 1, "点击开始记账", screenWidth, screenHeight,
				tipOffset, 0);
	}

	final void showPieGuide() {
		suppressTips = false;
		tipView.showAt(findViewById(R.id.home_bottom_piechart_iv), 0, 1,
				"查看当月收支分类汇总", screenWidth, screenHeight, tipOffset, 0);
	}

	final void showPolyGuide() {
		suppressTips = false;
		tipView.showAt(findViewById(R.id.home_bottom_polyline_iv), 0, 1,
				"查看收支平衡趋势", screenWidth, screenHeight, tipOffset, 0);
	}

	final void showPayoutGuide() {
		tipView.showAt(payoutPercentText, 1, 3, "本月支出总额较上月的变化百分比",
				screenWidth, screenHeight, tipOffset, -30);
	}

	final void showBalanceGuide() {
		tipView.showAt(earlyWarningNum2, 1, 3, "当前收支盈余，绿色表示收支平衡健康，储蓄目标完成无忧", screenWidth, screenHeight, tipOffset, 0);
	}

	final void showWarningGuide() {
		tipView.showAt(earlyWarningNum2, 1, 3, "黄色表示当月储蓄目标可能无法完成，注意开源节流", screenWidth, screenHeight,
				tipOffset, -30);
	}

	/**
	 * Picks the overspend text by DataCache.hasIncome and anchors it on earlyWarningNum1, the
	 * label that is visible at the red level.
	 */
	final void showOverGuide() {
		String message;
		if (DataCache.getInstance().hasIncome()) {
			message = "红色表示当月收支平衡已打破，太任性了吧？";
		} else {
			message = "你超支的原因可能是因为还没有添加收入，点击+添加一笔试试，在更多编辑功能中还可以设置每月固定的收入等";
		}
		tipView.showAt(earlyWarningNum1, 1, 3, message, screenWidth,
				screenHeight, tipOffset, -30);
	}

	/**
	 * Fades the indicator from opaque to clear and back, 4 s each way; 21600 repeats of 4 s make
	 * 86,400 s, about a day of blinking.
	 */
	private void startInfoBlink() {
		AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(4000);
		animation.setRepeatCount(21600);
		animation.setRepeatMode(Animation.REVERSE);
		infoIndicator.startAnimation(animation);
	}

	/**
	 * Plays a 300 ms grow-to-double and fade-out centered on addButtonAnim, whose image follows
	 * warningLevel (levels 2 and 3 have their own image, and any other value uses the level-1
	 * one).
	 */
	private void playAddAnimation() {
		ScaleAnimation mScaleAnim = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation mAlphaAnim = new AlphaAnimation(1, 0);
		AnimationSet mAnimSet = new AnimationSet(true);
		mAnimSet.addAnimation(mScaleAnim);
		mAnimSet.addAnimation(mAlphaAnim);
		mAnimSet.setDuration(300);
		mAnimSet.setAnimationListener(new HomeOpenKeepAccountAnimListener(this));

		int resourceId;
		switch (warningLevel) {
		case 2:
			resourceId = R.drawable.add_btn_anim2;
			break;
		case 3:
			resourceId = R.drawable.add_btn_anim3;
			break;
		case 1:
		default:
			resourceId = R.drawable.add_btn_anim1;
			break;
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButtonAnim.getLayoutParams();
		// Measured once, while the margin is still 0 or less: homeContent at window y 200 and the
		// button at y 900 give a 700 margin.
		if (params.topMargin <= 0) {
			int contentLocation[] = new int[2];
			homeContent.getLocationInWindow(contentLocation);
			int addLocation[] = new int[2];
			addButton.getLocationInWindow(addLocation);
			params.topMargin = (addLocation[1] - contentLocation[1]);
		}
		addButtonAnim.setImageResource(resourceId);
		addButtonAnim.setVisibility(View.VISIBLE);
		addButtonAnim.startAnimation(mAnimSet);
	}

	/**
	 * An intent flag opens sync at once. Otherwise the reminder dialog appears when
	 * RepeatInterval.isDue(), and the reminder time is set to now, which restarts the interval.
	 */
	private void checkStartupDialogs() {
		Intent intent = getIntent();
		if (intent != null && intent.getBooleanExtra("start_sync_act", false)) {
			openDataSync();
		} else {
			if (RepeatInterval.isDue()) {
				showSyncDialog();
				AppSettings.getInstance().setSyncRemindTime(DateUtil.systemMillis());
			}
		}
	}

	/**
	 * Two-button dialog: backup is wired to HomeOpenDataSyncListener and cancel to
	 * HomeDismissDialogListener, each given the dialog.
	 */
	private void showSyncDialog() {
		Dialog dialog = new AudioDialog(this, R.style.MyDialog);
		View syncLayout = View.inflate(this, R.layout.dialog_text, null);
		TextView syncContent = (TextView) syncLayout.findViewById(R.id.dialog_content_text);
		syncContent.setText(R.string.sync_remind_notify_tip1);
		TextView backupButton = (TextView) syncLayout.findViewById(R.id.sureBtn);
		backupButton.setText(R.string.data_backup);
		backupButton.setOnClickListener(new HomeOpenDataSyncListener(this, dialog));
		TextView cancelButton = (TextView) syncLayout.findViewById(R.id.cancelBtn);
		cancelButton.setOnClickListener(new HomeDismissDialogListener(this, dialog));
		dialog.show();
		dialog.setContentView(syncLayout);
	}

	/**
	 * 进入数据同步界面
	 */
	final void openDataSync() {
		Intent intent = new Intent(this, DataSyncActivity.class);
		startActivity(intent);
	}

	/**
	 * Produces 42 cells, six rows of seven days, starting from the Monday-based week start that
	 * getWeekStartCalendar returns for month. Each cell carries its grid position and date;
	 * showTotal and showNote mark days of month itself, showDate marks today, showTag marks days
	 * with activity in DataCache, and keyword holds the LunarDate text. Returns null before today
	 * is set or for a null month.
	 */
	public List buildMonthDays(Calendar month) {
		if (today == null || month == null) {
			return null;
		}
		Calendar calendar = CalendarUtil.getWeekStartCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH),
				Calendar.MONDAY);
		List monthDays = new ArrayList();
		int todayYear = today.get(Calendar.YEAR);
		int todayMonth = today.get(Calendar.MONTH);
		int todayDate = today.get(Calendar.DATE);
		int monthYear = month.get(Calendar.YEAR);
		int monthMonth = month.get(Calendar.MONTH);
		DataCache dataCache = DataCache.getInstance();
		for (int i = 0; i < 42; i++) {
			// Each cell clones the start and adds i days, so Calendar handles month ends and leap
			// days.
			Calendar curCalendar = (Calendar) calendar.clone();
			curCalendar.add(Calendar.DAY_OF_MONTH, i);
			String curDate = CalendarUtil.formatCalendarDate(curCalendar);
			ViewOptions viewOptions = new ViewOptions();
			viewOptions.position = i;
			viewOptions.date = curCalendar;

			// Cells from the neighboring months stay in the list, but with showTotal and showNote
			// false.
			if ((curCalendar.get(Calendar.YEAR) == monthYear) && (curCalendar.get(Calendar.MONTH) == monthMonth)) {
				viewOptions.showTotal = true;
			}
			if ((curCalendar.get(Calendar.YEAR) == todayYear) && (curCalendar.get(Calendar.MONTH) == todayMonth)
					&& (curCalendar.get(Calendar.DATE) == todayDate)) {
				viewOptions.showDate = true;
			}
			viewOptions.showNote = viewOptions.showTotal;
			if (dataCache.hasActivity(curDate)) {
				viewOptions.showTag = true;
			}
			LunarDate lunarDate = new LunarDate(curCalendar);
			viewOptions.keyword = lunarDate.toString();
			monthDays.add(viewOptions);
		}
		return monthDays;
	}

	/**
	 * Finds the cell whose formatted date equals curDate's, makes it selectedDay and returns the
	 * seven cells of its grid row. Returns null when no cell matches, leaving selectedDay
	 * unchanged.
	 */
	public List weekOf(List monthDays, Calendar curDate) {
		if (StringUtils.isEmpty(monthDays) || curDate == null) {
			return null;
		}
		ViewOptions viewOptions = null;
		for (int i = 0; i < monthDays.size(); i++) {
			ViewOptions viewOpts = (ViewOptions) monthDays.get(i);
			// Formatted strings are compared, so the time of day in either Calendar does not
			// matter.
			if (CalendarUtil.formatCalendarDate(curDate).equals(CalendarUtil.formatCalendarDate(viewOpts.date))) {
				viewOptions = viewOpts;
				break;
			}
		}
		if (viewOptions != null) {
			selectedDay = viewOptions;
			// Start of the cell's row: position 17 gives 17 - 3 = 14, so cells 14 to 20 are
			// returned.
			int rowStart = viewOptions.position - (viewOptions.position % 7);
			List weekDays = new ArrayList();
			for (int i = 0; i < 7; i++) {
				weekDays.add(monthDays.get(rowStart));
				rowStart++;
			}
			return weekDays;
		}
		return null;
	}

	/**
	 * Moves the strip by a week, counting from the first tile's date: mode 0 goes 7 days forward
	 * and mode 1 goes 7 days back. A snapshot of the old strip is put on weekDateAnim and slid out
	 * while the real strip, reloaded with loadMonth, slides in. The warning bar is redrawn only
	 * when the new date falls in a different month from selectedDay.
	 */
	@Override
	public void onFling(int mode) {
		Bitmap bitmap = null;
		// The first tile's tag is set by bindDayView; without it the strip was never filled and
		// the fling is ignored.
		ViewOptions viewOptions = (ViewOptions) weekDate1.getTag();
		if (viewOptions != null && viewOptions.date != null) {
			weekDateView.setDrawingCacheEnabled(true);
			bitmap = weekDateView.getDrawingCache();
			if (bitmap != null) {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
			weekDateView.setDrawingCacheEnabled(false);
			if (bitmap != null) {
				Calendar calendar = (Calendar) viewOptions.date.clone();
				TranslateAnimation outAnimation = null;
				TranslateAnimation inAnimation = null;
				switch (mode) {
				case 0:
					calendar.add(Calendar.DAY_OF_MONTH, 7);
					outAnimation = AnimUtil.createTranslateAnimation(0, -screenWidth, 0, 0);
					inAnimation = AnimUtil.createTranslateAnimation(screenWidth, 0, 0, 0);
					break;
				case 1:
					calendar.add(Calendar.DAY_OF_MONTH, -7);
					outAnimation = AnimUtil.createTranslateAnimation(0, screenWidth, 0, 0);
					inAnimation = AnimUtil.createTranslateAnimation(-screenWidth, 0, 0, 0);
					break;
				}
				outAnimation.setAnimationListener(new HomeWeekDateHideAnimListener(this));
				weekDateAnim.setVisibility(View.VISIBLE);
				weekDateAnim.setImageBitmap(bitmap);
				weekDateAnim.startAnimation(outAnimation);
				loadMonth(calendar, !CalendarUtil.isSameMonth(calendar, selectedDay.date));
				weekDateView.startAnimation(inAnimation);
			}
		}
	}

	/**
	 * Moves the focus to viewOptions' date without redrawing the warning bar.
	 */
	public void onDaySelected(ViewOptions viewOptions) {
		loadMonth(viewOptions.date, false);
	}

	/**
	 * Merges the stored records for the day with the records DataCache lists as due that day, then
	 * sorts them with TransactionComparator(true, 1). With no stored records the due list is
	 * returned as it is; when both are empty the stored result comes back unchanged, which may be
	 * null or empty.
	 */
	public List loadDayRecords(Calendar curDate) {
		String dayDate = CalendarUtil.formatCalendarDate(curDate);
		List recordList = LedgerDao.listRecordsByDateAndUser(MoneyClipApplication.getInstance().getDefaultValue(), dayDate);
		List dueList = DataCache.getInstance().getRecordsDueOn(dayDate, true);
		if (!StringUtils.isEmpty(dueList)) {
			if (!StringUtils.isEmpty(recordList)) {
				// addAll extends the list that LedgerDao returned.
				recordList.addAll(dueList);
			} else {
				recordList = dueList;
			}
		}
		if (!StringUtils.isEmpty(recordList)) {
			Collections.sort(recordList, new TransactionComparator(true, 1));
		}
		return recordList;
	}

	/**
	 * For request code 13 with RESULT_OK, marks records as changed and reloads, either around the
	 * returned record_select_date or around the selected day. In the week view it then queues at
	 * most one one-time guide tip, chosen from the first list row and the settings flags; each
	 * flag is cleared as its tip is queued.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.logError(TAG, "onActivityResult()");
		if (requestCode == 13 && resultCode == RESULT_OK) {
			recordChanged = true;
			String selectDate = null;
			if(intent != null) {
				selectDate = intent.getStringExtra("record_select_date");
			}
			if (StringUtils.isEmpty(selectDate)) {
				refreshRecords();
			} else {
				saveRemarkPicture(selectDate);
			}

			// Only in the week view, since the month grid has no list rows to anchor a tip on.
			if (monthContainer.getVisibility() != View.VISIBLE) {
				Transaction firstRecord = (Transaction) weekAdapter.getItem(0);
				if (firstRecord != null) {
					// Priority: confirm (pending first row), review (row with tags), edit, delete,
					// then pie chart and polyline.
					if (firstRecord.isPending() && AppSettings.getInstance().isRecordConfirm()) {
						suppressTips = true;
						AppSettings.getInstance().setRecordConfirm(false);
						handler.sendEmptyMessageDelayed(MSG_CONFIRM, 300L);
					} else if (AppSettings.getInstance().isRecordRemarkPic() && firstRecord.hasTags()) {
						suppressTips = true;
						AppSettings.getInstance().setRecordRemarkPic(false);
						handler.sendEmptyMessageDelayed(MSG_REMARK, 300L);
					} else if (AppSettings.getInstance().isRecordEdit()) {
						suppressTips = true;
						AppSettings.getInstance().setRecordEdit(false);
						handler.sendEmptyMessageDelayed(MSG_EDIT, 300L);
					} else if (AppSettings.getInstance().isRecordDelete()) {
						suppressTips = true;
						AppSettings.getInstance().setRecordDelete(false);
						handler.sendEmptyMessageDelayed(MSG_DELETE, 300L);
					} else {
						if (AppSettings.getInstance().isRecordPieChart()) {
							suppressTips = true;
							AppSettings.getInstance().setRecordPieChart(false);
							handler.sendEmptyMessageDelayed(MSG_PIECHART, 300L);
						} else if (AppSettings.getInstance().isRecordPolyline()) {
							suppressTips = true;
							AppSettings.getInstance().setRecordPolyline(false);
							handler.sendEmptyMessageDelayed(MSG_POLYLINE, 300L);
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Each click first closes any open swipe menu, then dispatches on the view id.
	 */
	@Override
	public void onClick(View clickView) {
		weekListView.smoothCloseMenu();

		int id = clickView.getId();
		switch (id) {
		case R.id.homeRemarkMenuBtn:
			showRemarkMenu();
			break;
		case R.id.homeTipView:
			tipView.setVisibility(View.GONE);
			break;
		case R.id.homeMaskView:
			maskView.setVisibility(View.GONE);
			break;
		case R.id.home_add_btn:
			playAddAnimation();
			break;
		
		case R.id.home_week_date1:
		case R.id.home_week_date2:
		case R.id.home_week_date3:
		case R.id.home_week_date4:
		case R.id.home_week_date5:
		case R.id.home_week_date6:
		case R.id.home_week_date7:
			// The tag is the cell that bindDayView stored; showWeek redraws the same strip with a
			// new focus day.
			showWeek(weekDays, (ViewOptions) clickView.getTag());
			break;
		case R.id.btn_home_bottom_info:
			Intent intent = new Intent(getApplicationContext(), InformationActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_home_bottom_piechart:
			// Opening the chart clears its flag, so its guide tip is not queued later.
			AppSettings.getInstance().setRecordPieChart(false);
			Intent pieChartIntent = new Intent(getApplicationContext(), PiechartActivity.class);
			startActivity(pieChartIntent);
			break;
		case R.id.btn_home_bottom_polyline:
			AppSettings.getInstance().setRecordPolyline(false);
			Intent polylineIntent = new Intent(getApplicationContext(), PolylineActivity.class);
			startActivity(polylineIntent);
			break;
		case R.id.btn_home_bottom_setting:
			Intent settingIntent = new Intent(getApplicationContext(), SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.home_top_left:
			switchMonth(1);
			break;
		case R.id.home_top_right:
			toggleMonthView();
			break;
		// Tapping the budget bar swaps to the payout bar, and the first time also queues the
		// payout tip 150 ms later.
		case R.id.early_warning_bar:
			if (AppSettings.getInstance().isPayoutBar()) {
				AppSettings.getInstance().setPayoutBar(false);
				handler.sendEmptyMessageDelayed(MSG_PAYOUTBAR, 150);
			}
			payoutBar.setVisibility(View.VISIBLE);
			earlyWarningBarView.setVisibility(View.INVISIBLE);
			break;
		case R.id.payout_bar:
			// The payout bar leads back to the budget bar only while the stockpile setting is on;
			// otherwise it may queue the payout tip once.
			if (AppSettings.getInstance().isOpenStockpile()) {
				payoutBar.setVisibility(View.INVISIBLE);
				earlyWarningBarView.setVisibility(View.VISIBLE);
			} else {
				if (AppSettings.getInstance().isPayoutBar()) {
					AppSettings.getInstance().setPayoutBar(false);
					handler.sendEmptyMessageDelayed(MSG_PAYOUTBAR, 150);
				}
			}
			break;
		case R.id.remark_menu_cancel:
			hideRemarkMenu();
			break;
		case R.id.remark_menu_save1:
			// The tag is the account id that showRemark set, used as the picture's file name.
			saveRemarkBitmap((String) clickView.getTag(), true);
			break;
		case R.id.remark_menu_save2:
			saveRemarkBitmap((String) clickView.getTag(), false);
			break;
		case R.id.homeRemarkCloseBtn:
			remarkView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Sets full screen before the layout is inflated, then runs setup in dependency order and
	 * shows today's week with the warning bar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.home);

		initData();
		initViews();
		layoutSizes();
		loadMonth(today, true);
		startInfoBlink();
		// Startup dialogs come last, once the home screen has been filled.
		checkStartupDialogs();
	}

	/**
	 * Back closes the remark menu first, then the review overlay, and only then goes into the
	 * double-press exit; the key is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (remarkMenu.getVisibility() == View.VISIBLE) {
				hideRemarkMenu();
				return true;
			} else if (remarkView.getVisibility() == View.VISIBLE) {
				remarkView.setVisibility(View.GONE);
				return true;
			}
			exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Registers this activity with the application and redraws the warning bar when the stockpile
	 * on/off setting or its amount has changed. It reloads when the application reports itself
	 * initialized, and queues at most one guide tip unless onActivityResult already did.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		LogUtil.logError(TAG, "onResume()");
		MoneyClipApplication application = MoneyClipApplication.getInstance();
		application.setCurrentActivity(this);
		AppSettings appSettings = AppSettings.getInstance();
		if (appSettings.isOpenStockpile() != lastOpenStockpile) {
			lastOpenStockpile = appSettings.isOpenStockpile();
			// Only the on/off snapshot is refreshed here; lastStockpileMoney is updated in the
			// other branch.
			updateWarningBar(currentMonth);
		} else {
			String stockpileMoney = appSettings.getStockpileMoney();
			boolean updateBar = false;
			// Together the two checks catch a change in either direction, including null to a
			// value and a value to null; both null counts as unchanged.
			if ((lastStockpileMoney != null) && (!lastStockpileMoney.equals(stockpileMoney))) {
				updateBar = true;
			}
			if ((stockpileMoney != null) && (!stockpileMoney.equals(lastStockpileMoney))) {
				updateBar = true;
			}
			if (updateBar) {
				lastStockpileMoney = stockpileMoney;
				updateWarningBar(currentMonth);
			}
		}
		// The flag is cleared before the reload, so each time it is set gives one reload.
		if(application.isInitialized()) {
			application.setInitialized(false);
			refreshRecords();
		}
		// The level tips rely on warningLevel from the last updateWarningBar; the add tip comes
		// first, then the tip for the current level, each shown once.
		if (!suppressTips) {
			if (appSettings.isRecordAdd()) {
				appSettings.setRecordAdd(false);
				handler.sendEmptyMessageDelayed(MSG_ADD, 300L);
			} else if (appSettings.isOpenStockpile() && warningLevel == 1 && appSettings.isEarlyWarningBar1()) {
				appSettings.setEarlyWarningBar1(false);
				handler.sendEmptyMessageDelayed(MSG_WARNING1, 300L);
			} else if (appSettings.isOpenStockpile() && warningLevel == 2 && appSettings.isEarlyWarningBar2()) {
				appSettings.setEarlyWarningBar2(false);
				handler.sendEmptyMessageDelayed(MSG_WARNING2, 300L);
			} else if (appSettings.isOpenStockpile() && warningLevel == 3 && appSettings.isEarlyWarningBar3()) {
				appSettings.setEarlyWarningBar3(false);
				handler.sendEmptyMessageDelayed(MSG_WARNING3, 300L);
			}
		}

	}
}
