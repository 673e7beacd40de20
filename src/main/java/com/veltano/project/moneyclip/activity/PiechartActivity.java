/*
 * Shows category amounts for one month as a pie chart, using two PieChartView instances stacked in
 * one frame so that one can slide out while the other slides in when the month changes.
 * switchMonth moves the shared calendar by whole months, works out the month's first and last day,
 * and gives the incoming view the title. loadMonthData then sends those bounds with queryType as
 * operation 12, and onSuccess draws the returned Statistics into whichever view is visible at that
 * moment. Tapping a category passes that category's sub-data to a detail screen, and an OK result
 * from that screen reloads the current month.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.data.OperationTask;
import com.veltano.project.moneyclip.data.TaskListener;
import com.veltano.project.moneyclip.data.TaskResult;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Statistics;
import com.veltano.project.moneyclip.tool.AnimUtil;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.StatusBarUtils;
import com.veltano.project.moneyclip.view.PieChartView;

import java.util.Calendar;
import java.util.HashMap;

public class PiechartActivity extends BaseActivity implements TaskListener {
	private ImageView closeButton;
	private FrameLayout contentLayout;
	TextView payoutTab;
	TextView incomeTab;
	PieChartView pieChartView1;
	PieChartView pieChartView2;
	GestureDetector gestureDetector;

	/**
	 * calendar is kept on day 1 of the shown month. monthStart and monthEnd are fresh clones
	 * rebuilt by each switchMonth call, so loadMonthData must not run before the first
	 * switchMonth.
	 */
	private Calendar calendar = null;
	private Calendar monthStart = null;
	private Calendar monthEnd = null;
	
	private Statistics chartData = null;
	/**
	 * queryType is sent as the third value of every operation 12 request, so changing it before
	 * loadMonthData changes what the next request asks for.
	 */
	int queryType;
	
	private OperationTask requestTask = null;
	
	private int screenWidth;
	private int screenHeight;
	private int statusBarHeight;

	private View.OnClickListener clickListener=new PiechartClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piechart);

		// initData must run before initViews. It fills screenWidth, screenHeight and
		// statusBarHeight, which the PieChartView constructors take, and it creates the calendar
		// that switchMonth moves.
		initData();
		initViews();
		// queryType is set before switchMonth(0), because the load that call starts reads it.
		queryType=1;
		
		switchMonth(0);
	}
	
	private void initViews() {
		payoutTab=(TextView)findViewById(R.id.piechart_payout);
		payoutTab.setOnClickListener(clickListener);
		incomeTab=(TextView)findViewById(R.id.piechart_income);
		incomeTab.setOnClickListener(clickListener);
		
		closeButton=(ImageView)findViewById(R.id.closeBtn);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(clickListener);
		
		contentLayout=(FrameLayout)findViewById(R.id.piechartContentView);
		
		pieChartView1=new PieChartView(this,screenWidth,screenHeight,statusBarHeight,clickListener);
		pieChartView1.setOnTouchListener(new PieChartView1TouchListener(this));
		contentLayout.addView(pieChartView1, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));

		pieChartView2=new PieChartView(this,screenWidth,screenHeight,statusBarHeight,clickListener);
		pieChartView2.setOnTouchListener(new PieChartView2TouchListener(this));
		// Both views fill the same frame. pieChartView2 is added after pieChartView1, so it is
		// drawn on top whenever both are visible, such as during a slide.
		contentLayout.addView(pieChartView2, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	final void switchMonth(int switchType) {//0-init,1-next,-1-previous

		// Adding 0 keeps the month, and 1 or -1 steps it, with the year rolling over as needed.
		// For example, adding 1 in December gives January of the next year.
		calendar.add(Calendar.MONTH, switchType);
		monthStart = (Calendar) calendar.clone();
		monthStart.set(Calendar.DAY_OF_MONTH, 1);
		monthEnd = (Calendar) monthStart.clone();
		monthEnd.add(Calendar.MONTH, 1);
		// monthEnd is day 1 of the next month minus one day, so it lands on the month's last day:
		// 30 for April, 31 for May, and 28 or 29 for February.
		monthEnd.add(Calendar.DAY_OF_MONTH, -1);
		// Calendar.MONTH counts from 0, so 1 is added to give the month number. The year and month
		// are joined with tab characters around the unit characters.
		String chartTitle=monthStart.get(Calendar.YEAR)+"\t年\t"+
				(monthStart.get(Calendar.MONTH)+1)+"\t月";

		if(switchType==0){
			// Mode 0 puts pieChartView1 in front and leaves pieChartView2 INVISIBLE rather than GONE; both get
			// the title with no data until the load returns.
			pieChartView1.updateData(chartTitle, null);
			pieChartView1.setVisibility(View.VISIBLE);
			pieChartView2.updateData(chartTitle, null);
			pieChartView2.setVisibility(View.INVISIBLE);
			loadMonthData();
		}else if (switchType == 1) {//切换至下一月描述	
			// For the next month, the old view slides left off the screen while the other view
			// enters from the right; the previous-month branch reverses the directions. The
			// incoming view gets only the title here, and unlike mode 0 these branches do not call
			// loadMonthData themselves.
			TranslateAnimation animOut = AnimUtil.createTranslateAnimation(0.0f, -screenWidth, 0.0f, 0.0f);
		    TranslateAnimation animIn = AnimUtil.createTranslateAnimation(screenWidth, 0.0f, 0.0f, 0.0f);
		    animOut.setAnimationListener(new PiechartNextMonthListener(this));
		    if(pieChartView1.getVisibility()==View.VISIBLE){
		    	// The outgoing view is set GONE before its animation starts. Visibility, not the
		    	// animation, is what onSuccess and the next switch use to tell which view is
		    	// current.
		    	pieChartView1.setVisibility(View.GONE);
				pieChartView1.startAnimation(animOut);
				pieChartView2.updateData(chartTitle, null);
		    	pieChartView2.setVisibility(View.VISIBLE);
				pieChartView2.startAnimation(animIn);
			}else{
				pieChartView1.updateData(chartTitle, null);
				pieChartView1.setVisibility(View.VISIBLE);
				pieChartView1.startAnimation(animIn);
				pieChartView2.setVisibility(View.GONE);
				pieChartView2.startAnimation(animOut);
			}
		} else if (switchType == -1) {//切换至上一月
		    TranslateAnimation animOut = AnimUtil.createTranslateAnimation(0.0f, screenWidth, 0.0f, 0.0f);
		    TranslateAnimation animIn = AnimUtil.createTranslateAnimation(-screenWidth, 0.0f, 0.0f, 0.0f);
		    // Here the listener goes on the incoming animation, while the next-month branch puts
		    // it on the outgoing one.
		    animIn.setAnimationListener(new PiechartPreviousMonthListener(this));
		    if(pieChartView1.getVisibility()==View.VISIBLE){
		    	pieChartView1.setVisibility(View.GONE);
				pieChartView1.startAnimation(animOut);
				pieChartView2.updateData(chartTitle, null);
		    	pieChartView2.setVisibility(View.VISIBLE);
				pieChartView2.startAnimation(animIn);
			}else{
				pieChartView1.updateData(chartTitle, null);
				pieChartView1.setVisibility(View.VISIBLE);
				pieChartView1.startAnimation(animIn);
				pieChartView2.setVisibility(View.GONE);
				pieChartView2.startAnimation(animOut);
			}
		}
	}
	
	private void initData(){
		screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		screenHeight=getWindowManager().getDefaultDisplay().getHeight();
		statusBarHeight=StatusBarUtils.getStatusBarHeight(this);
		gestureDetector = new GestureDetector(this, new PiechartGestureListener(this));

		calendar = CalendarUtil.createCalendarWithFirstDay(Calendar.SUNDAY);
		// Pinning the day to 1 stops month arithmetic from clamping. From day 31, adding a month
		// would land on a shorter month's last day, and every later month would then stay on that
		// smaller day.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
	}

	final void loadMonthData() {
		String begin = CalendarUtil.formatCalendarDate(monthStart);
		String end = CalendarUtil.formatCalendarDate(monthEnd);

		// The bounds come from the last switchMonth call. Any running load is cancelled and
		// replaced, so only the newest month's task is held.
		if (requestTask != null) {
			requestTask.cancelTask();
			requestTask = null;
		}

		requestTask=new OperationTask(12,new Object[]{begin,end,queryType},this);
        requestTask.execute("");
	}
	
	public void onCategoryClicked(Bill bill) {
        if(bill!=null && chartData!=null && chartData.amountByCategory!=null) {
        	// The sub-data is looked up by the tapped bill's id and passed through the application
        	// object's extras. The id and the getCategoryId() value go as Intent extras under
        	// bigCateId and bigCateName.
        	HashMap subChartData=(HashMap)chartData.amountByCategory.get(bill.getId());
        	MoneyClipApplication.getInstance().setExtras(subChartData);
    		Intent i = new Intent(this, SubPiechartActivity.class);
        	i.putExtra("bigCateId", bill.getId());
        	i.putExtra("bigCateName", bill.getCategoryId());
        	startActivityForResult(i,25);
        }
    }
	
	final void releaseAndFinish(){
		// Both chart views are cleared before finishing, since either one may be the visible one.
		pieChartView1.clear();
		pieChartView2.clear();
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes through releaseAndFinish and is consumed, even while a load is
			// still running.
			releaseAndFinish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        MoneyClipApplication.getInstance().setCurrentActivity(this);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 25 matches the detail screen started in onCategoryClicked. switchMonth(0)
		// stays on the same month, brings pieChartView1 to the front and reloads.
		if(requestCode==25 && resultCode==Activity.RESULT_OK)
			switchMonth(0);
	}

	@Override
	public void onSuccess(int operation, TaskResult result) {
		requestTask=null;
		if(operation==12){
			chartData = (Statistics)result.payload;
		    // A null payload keeps the title already drawn and writes a no-data notice in the
		    // centre of the visible view, which is the one showing the most recently chosen month.
		    if(chartData==null){
			    if(pieChartView1.getVisibility()==View.VISIBLE)
	            	pieChartView1.setCenterText(null, "无记账数据", 14, 20);
			    else pieChartView2.setCenterText(null, "无记账数据", 14, 20);
		    }else{
		    	if(pieChartView1.getVisibility()==View.VISIBLE)
		    		pieChartView1.updateData(null, chartData);
		    	else pieChartView2.updateData(null, chartData);
		    }
		}
	}

	@Override
	public void onFailure(int operation, TaskResult result) {
		// A failed load only clears the task, so the visible view keeps its title with no chart
		// data.
		requestTask=null;
	}
}
