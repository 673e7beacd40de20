/*
 * Same forwarding for the second pie chart view: each touch goes to the activity's shared gesture
 * detector. Returning true claims the whole touch sequence, from the first down event to the last
 * up event.
 */
package com.veltano.project.moneyclip.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.veltano.project.moneyclip.tool.LogUtil;

/**
 * 用于处理“饼图”界面上的PieChartView2的滑动事件。
 */
class PieChartView2TouchListener implements OnTouchListener {

	final PiechartActivity activity;
	
	PieChartView2TouchListener(PiechartActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogUtil.logError("PiechartActivity", "pieChartView2--onTouch()");
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}

}
