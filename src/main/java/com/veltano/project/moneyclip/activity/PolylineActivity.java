/*
 * Shows a spending trend chart over a range of months, with a line chart, a month label strip and
 * a detail list. onCreate runs initData (sizes from the screen, the current month and a start
 * month restored from AppSettings or from the earliest ledger date), then initViews (binds widgets
 * and routes clicks, touches and wheel scrolls to helper listener classes that call back into the
 * package-private methods), then loadChartData. loadChartData shows the loading tip and starts
 * PolylineDataThread; the report later reaches showReport, which builds the chart views once and
 * reuses them. The shared editingStart flag decides which year and month range the picker wheels
 * offer.
 */
package com.veltano.project.moneyclip.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.PolylineAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Report;
import com.veltano.project.moneyclip.polyline.LinePoint;
import com.veltano.project.moneyclip.polyline.PolyLineListener;
import com.veltano.project.moneyclip.polyline.PolyLineTextView;
import com.veltano.project.moneyclip.polyline.PolyLineView;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.MoneyFormatter;
import com.veltano.project.moneyclip.tool.StatusBarUtils;
import com.veltano.project.moneyclip.wheel_widget.ArrayWheelAdapter;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

import java.util.Calendar;

/**
 * 趋势分析
 * 显示图表的类有：PolyLineView、PolyLineTextView
 */
public class PolylineActivity extends BaseActivity implements
		PolyLineListener {
	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度
	private int statusBarHeight;// 状态栏高度
	/**
	 * Pixel size of the px70 dimension, subtracted with the status bar height from the screen
	 * height in initData.
	 */
	private int bottomBarHeight;

	// 分析图表区域宽高
	private int chartAreaWidth;
	private int chartAreaHeight;

	// 折线图宽高，高度为图表区域的5/6
	private int polyLineViewHeight;
	private int polyLineViewWidth;

	// 折线图上方年月文字区域宽高，高度为图表区域的1/6
	private int polyLineTextViewHeight;
	private int polyLineTextViewWidth;

	private int currentYear;
	private int currentMonth;

	private TextView titleTextView;
	private ImageView rightButton;

	private LinearLayout chartContainer;// 图表容器
	// 绘制折线图对象
	private PolyLineView polyLineView;// 支出走势折线图
	private PolyLineTextView polyLineTextView;// 支出走势折线图上方显示的年月文字

	View animationView;

	// 当前选择时间
	private TextView selectDateTextView;
	// 起始日期
	int startYear;
	int startMonth;
	// 结束日期
	int endYear;
	int endMonth;

	// 起止月份选择
	private View startMonthView;// 开始日期View
	private TextView startMonthTextView;
	private View endMonthView;// 结束日期View
	private TextView endMonthTextView;

	// 折线图明细列表
	private ListView recordListView;
	private PolylineAdapter polylineAdapter;

	// 时间选择
	View monthSelectParentView;
	View monthSelectView;
	// 时间选择框的取消/保存按钮
	private ImageView monthSelectCancelButton;
	private ImageView monthSelectSaveButton;
	WheelView yearWheel;// 年份滚轮
	WheelView monthWheel;// 月份滚轮
	// 为true时滚轮显示当前年前后各3年、每年1月至12月
	boolean editingStart = true;
	/**
	 * Rebuilt by every initYearWheel/initMonthWheel call, so index i here is always wheel item i
	 * of the current adapter.
	 */
	Integer[] yearValues = null;
	Integer[] monthValues = null;

	// 加载提示
	private View requestWaitView;
	private TextView requestWaitTips;

	private View todayNumView;// 点击折线图曲线后显示的提示框
	private TextView todayNumTextView;

	/**
	 * Written only in the branch of initData that runs when no start month is stored in
	 * AppSettings.
	 */
	private int savedYear;// 趋势分析起始年
	private int savedMonth;// 趋势分析起始月

	// 标题栏按钮、起止月份和月份选择框按钮的点击事件
	private View.OnClickListener clickListener = new PolylineMonthClickListener(this);

	/**
	 * Receives the empty message 0 that showReport posts 200 ms after making animationView
	 * visible.
	 */
	Handler handler = new PolylineHandler(this);

	/**
	 * 初始化尺寸和起止年月
	 */
	private void initData() {

		Resources resources = getResources();

		// 获取当前设备屏幕宽高
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// 获取状态栏高度和栏高度
		statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
		bottomBarHeight = resources.getDimensionPixelSize(R.dimen.px70);

		// 计算图表区域的宽高：剩余高度的一半再减去px60
		chartAreaHeight = (screenHeight - statusBarHeight - bottomBarHeight)
				/ 2
				- resources.getDimensionPixelSize(R.dimen.px60);
		chartAreaWidth = screenWidth;

		// 年月文字区域高度为图表区域的1/6，折线图占其余部分
		polyLineViewHeight = chartAreaHeight
				- (polyLineTextViewHeight = chartAreaHeight / 6);
		polyLineTextViewWidth = chartAreaWidth;
		polyLineViewWidth = chartAreaWidth;

		// 获取当前年月
		Calendar current = CalendarUtil.createCalendarWithFirstDay(Calendar.SUNDAY);
		currentYear = current.get(Calendar.YEAR);
		currentMonth = current.get(Calendar.MONTH) + 1;

		// 初始起始日期为当前月
		startYear = currentYear;
		startMonth = currentMonth;

		// 结束日期为当前月之后2个月，共3个月
		endYear = currentYear;
		// The end month is counted from the current month, not from the start month chosen below.
		// A current month of 11 gives 13, which wraps to month 1 of the next year.
		endMonth = currentMonth + 2;
		if (endMonth > 12) {
			endYear++;
			endMonth -= 12;
		}

		// 读取保存的起始年月
		int savedStartYear = AppSettings.getInstance()
				.getPolylineSetYear();
		int savedStartMonth = AppSettings.getInstance()
				.getPolylineSetMonth();

		// Both stored values must be positive; zero or a negative value in either counts as
		// nothing stored.
		if (savedStartYear > 0 && savedStartMonth > 0) {

			// 与当前月比较差值
			int gap = (savedStartYear - currentYear) * 12
					+ (savedStartMonth - currentMonth);

			// 晚于当前月或早于当前月36个月以上时重置为当前月
			if (gap > 0 || Math.abs(gap) > 36) {
				savedStartYear = currentYear;
				savedStartMonth = currentMonth;
			}
			startYear = savedStartYear;
			startMonth = savedStartMonth;
		}
		// 未保存起始年月时，以最早记录日期为起始年月
		else {
			savedYear = currentYear;
			savedMonth = currentMonth;

			// The first four characters are parsed as the year and the next two as the month, so
			// the string must be at least six characters long and begin with digits, or
			// substring/parseInt throws.
			String earliestDate = LedgerDao.getEarliestDate(
					MoneyClipApplication.getInstance().getDefaultValue());
			if (earliestDate != null) {
				savedYear = Integer.parseInt(earliestDate.substring(0, 4));
				savedMonth = Integer.parseInt(earliestDate.substring(4, 6));

				// 晚于当前月或早于当前月36个月以上时重置为当前月
				int gap = (savedYear - currentYear) * 12
						+ (savedMonth - currentMonth);
				if (gap > 0 || Math.abs(gap) > 36) {
					savedYear = currentYear;
					savedMonth = currentMonth;
				}
			}
			startYear = savedYear;
			startMonth = savedMonth;
		}

		// 起始年早于当前年3年以上时，从3年前的1月开始
		if (currentYear - startYear > 3) {
			startYear = currentYear - 3;
			startMonth = 1;
		}

	}

	/**
	 * 显示加载提示
	 */
	private void showRequestWait(int resId) {
		if (requestWaitView.getVisibility() != View.VISIBLE) {
			requestWaitView.setVisibility(View.VISIBLE);
		}
		// The text is replaced even when the tip is already showing, so a second call only changes
		// the message.
		requestWaitTips.setText(resId);
	}

	/**
	 * 初始化年滚轮
	 */
	private void initYearWheel(int selectYear, int firstYear, int lastYear) {
		// Stays 0 when selectYear is outside the range, so the wheel then starts on firstYear. For
		// current year ± 3 there are 7 entries, and the current year sits at index 3.
		int selectIndex = 0;
		int len = lastYear - firstYear + 1;

		yearValues = new Integer[len];
		for (int i = 0; i < len; i++) {
			// 年份设值
			yearValues[i] = firstYear + i;
			// The Integer element is unboxed, so this compares values, not references.
			if (yearValues[i] == selectYear)
				selectIndex = i;
		}

		yearWheel.setAdapter(new ArrayWheelAdapter(yearValues));
		yearWheel.setCurrentItem(selectIndex);
	}

	/**
	 * 用报表数据更新折线图、年月文字和明细列表
	 */
	final void showReport(final Report report) {

		// Any amount tip refers to a point of the previous report, so it is hidden before new data
		// is drawn.
		if (todayNumView.getVisibility() == View.VISIBLE) {
			todayNumView.setVisibility(View.GONE);
		}

		// 首次显示时创建折线图
		if (polyLineView == null) {

			Resources resources = getResources();

			// 设置字体大小
			int fontSize = resources
					.getDimensionPixelSize(R.dimen.font_size_20);
			// 折线图填充颜色
			String fillColor = "#00a695";
			polyLineView = new PolyLineView(getApplicationContext(),
					polyLineViewWidth, polyLineViewHeight, fontSize, fillColor);
			// activity为点击事件的处理监听器
			polyLineView.setOnPolyLineClickListener(this);
			chartContainer.addView(polyLineView);

		}
		polyLineView.setReport(report);

		// 首次显示时创建折线图上方的年月文字
		if (polyLineTextView == null) {

			Resources resources = getResources();

			// 设置字体大小
			int fontSize = resources
					.getDimensionPixelSize(R.dimen.font_size_20);
			String fillColor = "#00a695";

			polyLineTextView = new PolyLineTextView(getApplicationContext(),
					polyLineTextViewWidth, polyLineTextViewHeight, fontSize,
					fillColor);
			chartContainer.addView(polyLineTextView);
		}

		// Reads the current start/end fields, which may have changed since the last report.
		polyLineTextView.setDateRange(startYear, startMonth, endYear, endMonth);

		// 更新项目金额列表
		polylineAdapter.setPoints(report.getExpenseItems());

		// 动画视图显示
		animationView.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(0, 200);

	}

	/**
	 * 初始化各视图
	 */
	private void initViews() {

		/**
		 * ①初始化标题栏
		 */
		titleTextView = (TextView) findViewById(R.id.top_bar_tv);
		titleTextView.setText(R.string.polyline);

		rightButton = (ImageView) findViewById(R.id.top_bar_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		// One listener instance serves the title button, both month views and the picker's cancel
		// and save buttons, telling them apart by view.
		rightButton.setOnClickListener(clickListener);

		/**
		 * ②初始化月份选择
		 */
		// 图表容器
		chartContainer = (LinearLayout) findViewById(R.id.polyLineParentView);
		animationView = findViewById(R.id.animationView);
		// 日期
		selectDateTextView = (TextView) findViewById(R.id.selectDateTV);
		// 开始日期选择
		startMonthView = findViewById(R.id.startMonthView);
		startMonthView.setOnClickListener(clickListener);
		startMonthTextView = (TextView) findViewById(R.id.startMonthTV);
		// 结束日期选择
		endMonthView = findViewById(R.id.endMonthView);
		endMonthView.setOnClickListener(clickListener);
		endMonthTextView = (TextView) findViewById(R.id.endMonthTV);

		/**
		 * ③初始化明细列表
		 */
		recordListView = (ListView) findViewById(R.id.polylineListView);
		polylineAdapter = new PolylineAdapter(getApplicationContext());
		recordListView.setAdapter(polylineAdapter);

		/**
		 * ④初始化时间选择框
		 */
		monthSelectParentView = findViewById(R.id.monthSelectParentView);
		monthSelectParentView
				.setOnTouchListener(new PolylineTouchListener(this));

		monthSelectView = findViewById(R.id.monthSelectView);

		// 时间选择框中的取消按钮和保存按钮
		monthSelectCancelButton = (ImageView) findViewById(R.id.monthSelectCancelBtn);
		monthSelectCancelButton.setOnClickListener(clickListener);

		monthSelectSaveButton = (ImageView) findViewById(R.id.monthSelectSaveBtn);
		monthSelectSaveButton.setOnClickListener(clickListener);

		// 初始化滚轮年
		yearWheel = (WheelView) findViewById(R.id.yearSelectWheel);
		yearWheel.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.font_size_24));
		yearWheel.setItemPadding(getResources().getDimensionPixelSize(R.dimen.px20));
		yearWheel.setLabel("年");
		// 设置滚轮监听事件
		yearWheel.addScrollingListener(new PolylineWheelListener(this));

		// 初始化滚轮月
		monthWheel = (WheelView) findViewById(R.id.monthSelectWheel);
		monthWheel.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.font_size_24));
		monthWheel.setItemPadding(getResources().getDimensionPixelSize(R.dimen.px20));
		monthWheel.setLabel("月");

		/**
		 * ⑤初始化该界面中的其他元素
		 */
		// 正在加载中的提示
		requestWaitView = findViewById(R.id.requstingWaitView);
		requestWaitTips = (TextView) findViewById(R.id.requstingWaitTips);

		todayNumView = findViewById(R.id.todayNumView);
		todayNumTextView = (TextView) findViewById(R.id.todayNumTV);

	}

	/**
	 * 设置年月滚轮的范围和选中项，并显示时间选择框
	 */
	final void setWheelSelection(int selectYear, int selectMonth) {
		// When editing the end month, the years run from startYear to current + 3. In startYear
		// itself the months begin at startMonth, so an end before the start cannot be picked.
		// Example: startMonth 7 gives months 7–12; a selectMonth of 5 is not found, so month 7 is
		// selected.
		if (this.editingStart) {
			// 当前年前后各3年，每年1月至12月
			initYearWheel(selectYear, this.currentYear - 3,
					this.currentYear + 3);
			initMonthWheel(selectMonth, 1, 12);
		}
		// 从起始年月开始的选择范围
		else {

			int yearEnd = currentYear + 3;
			int monthBegin = 1;
			int monthEnd = 12;

			if (selectYear == this.startYear) {
				// 选择起始年时，月份从起始月开始
				monthBegin = startMonth;
			}

			initYearWheel(selectYear, this.startYear, yearEnd);
			initMonthWheel(selectMonth, monthBegin, monthEnd);

		}

		// 选择框尚未显示，显示年月选择框
		if (monthSelectParentView.getVisibility() != View.VISIBLE) {
			showMonthSelect();
		}
	}

	/**
	 * Same scheme as initYearWheel. An unmatched selectMonth selects the first month. Callers pass
	 * firstMonth ≤ 12, so len is at least 1.
	 */
	final void initMonthWheel(int selectMonth, int firstMonth, int lastMonth) {
		int selectIndex = 0;
		int len = lastMonth - firstMonth + 1;

		monthValues = new Integer[len];
		for (int i = 0; i < len; i++) {
			// 月份设值
			monthValues[i] = firstMonth + i;
			if (monthValues[i] == selectMonth)
				selectIndex = i;
		}

		monthWheel.setAdapter(new ArrayWheelAdapter(monthValues));
		monthWheel.setCurrentItem(selectIndex);
	}

	/**
	 * 更新日期文字并在后台加载折线图数据
	 */
	final void loadChartData() {

		// 起止为同一个月时显示x年x月，否则显示x年x月 - x年x月
		if (this.startYear == this.endYear && this.startMonth == this.endMonth) {
			this.selectDateTextView.setText(String.valueOf(startYear) + "年"
					+ startMonth + "月 ");
		} else {
			this.selectDateTextView.setText(String.valueOf(startYear) + "年"
					+ startMonth + "月 " + " -  " + endYear + "年" + endMonth
					+ "月 ");
		}
		this.startMonthTextView.setText(String.valueOf(startYear) + "年"
				+ startMonth + "月 ");
		this.endMonthTextView.setText(String.valueOf(endYear) + "年" + endMonth
				+ "月 ");

		// 显示正在获取报表提示信息
		showRequestWait(R.string.polyline_data_load);
		// A new thread is started on every call. The loading tip stays up until hideRequestWait
		// runs, and onKeyDown ignores back presses meanwhile.
		new PolylineDataThread(this).start();

	}

	/**
	 * 隐藏加载提示
	 */
	final void hideRequestWait() {
		// Calling it while the tip is already hidden does nothing.
		if (requestWaitView.getVisibility() == View.VISIBLE) {
			requestWaitView.setVisibility(View.GONE);
			requestWaitTips.setText(null);
		}
	}

	/**
	 * 月份选择框动画
	 */
	private void showMonthSelect() {
		monthSelectParentView.setVisibility(View.VISIBLE);

		// 选择框高度与列表相同，自下向上滑入
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) monthSelectView.getLayoutParams();
		// Matches the list's height as of the last layout pass; before the first layout this is 0.
		lp.height = recordListView.getHeight();
		monthSelectView.setLayoutParams(lp);

		// getHeight() still returns the size from the last layout, because the new layout params
		// apply on the next pass, so the slide starts one old height below the final position.
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				monthSelectView.getHeight(), 0);
		animation.setDuration(100);
		monthSelectView.startAnimation(animation);
	}

	/**
	 * 月份选择框向下滑出
	 */
	final void hideMonthSelect() {

		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				monthSelectView.getHeight());
		// The overlay stays visible here; PolylineListHideListener is notified when the 100 ms
		// slide-out ends.
		animation.setAnimationListener(new PolylineListHideListener(this));
		animation.setDuration(100);
		monthSelectView.startAnimation(animation);

	}

	final void exitActivity() {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polyline);

		// 初始化
		initData();
		// 初始化各视图View
		initViews();

		// 加载折线图
		loadChartData();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// 正在加载中时屏蔽返回键
			if (this.requestWaitView.getVisibility() != View.VISIBLE) {

				// 时间选择框可见，选择框消失
				if (monthSelectParentView.getVisibility() == View.VISIBLE) {
					hideMonthSelect();
				}
				else {
					exitActivity();
				}
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the current activity in the application singleton each time it
		// comes to the front.
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	public void onPolyLineClick(int x, int y) {

		if (polyLineView != null) {

			double money = polyLineView.getSelectedMoney();
			int pointX = polyLineView.getSelectedPointX();
			int polyLineViewLeft = polyLineView.getLineLeft();
			int polyLineViewRight = polyLineView.getLineRight();

			int polyLineViewWidth = polyLineView.getWidth();
			int polyLineViewHeight = polyLineView.getHeight();

			int padding = getResources().getDimensionPixelSize(R.dimen.px10);
			int paddingLeft = 0;
			int todayNumWidth = getResources().getDimensionPixelSize(
					R.dimen.px140);
			int todayNumHeight = getResources().getDimensionPixelSize(
					R.dimen.px80);
			int paddingTop = 0;

			// 已显示提示框时，点击提示框以外区域则隐藏
			if (todayNumView.getVisibility() == View.VISIBLE) {

				paddingLeft = todayNumView.getPaddingLeft();
				paddingTop = todayNumView.getPaddingTop();

				if (x >= paddingLeft && x <= paddingLeft + todayNumWidth
						&& y >= paddingTop && y <= paddingTop + todayNumHeight) {
					return;
				} else {
					todayNumView.setVisibility(View.GONE);
					return;
				}
			}

			// 金额提示框显示规则：以点击点居中显示，不超出图表区域
			// 点击区域位于图表区域
			if (x >= polyLineViewLeft && x <= polyLineViewRight && y >= 0
					&& y <= polyLineViewHeight) {
				// Centres the box on the point but keeps it px10 from both edges. With width 1080,
				// box 140 and padding 10: pointX 50 gives 10, pointX 1050 gives 930, and pointX
				// 500 gives 430.
				if (pointX < todayNumWidth / 2 + padding) {
					paddingLeft = padding;
				} else if (pointX > polyLineViewWidth - todayNumWidth / 2
						- padding) {
					paddingLeft = polyLineViewWidth - todayNumWidth - padding;
				} else {
					paddingLeft = pointX - todayNumWidth / 2;
				}

				// 固定显示文本框
				paddingTop = (polyLineViewHeight - todayNumHeight) / 2 * 3 / 2;

				LinePoint selected = polyLineView.getSelectedPoint();
				int todayMonth = selected.getMonth();
				int todayNum = selected.getDay();

				// The amount is formatted with threshold 1E06. The <br> becomes a line break
				// through Html.fromHtml, placing "month月day日" on the second line.
				String tipHtml = new StringBuilder()
						.append(MoneyFormatter.getInstance().formatLargeAmount(money, 1E06))
						.append("<br>").append(todayMonth).append("月")
						.append(todayNum).append("日").toString();

				// 显示金额和日期提示框
				todayNumView.setVisibility(View.VISIBLE);
				// The box is positioned by its padding, which is the same value the hit test above
				// reads back.
				todayNumView.setPadding(paddingLeft, paddingTop, 0, 0);
				todayNumTextView.setText(Html.fromHtml(tipHtml));

			}
		}
	}

}
