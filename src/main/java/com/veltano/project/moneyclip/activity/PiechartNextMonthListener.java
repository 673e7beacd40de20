/*
 * Animation listener for the pie chart move to the next month: both charts are cleared when it
 * starts, and when it ends the hidden chart gets null data and loadMonthData refreshes the shown
 * month. Which chart is hidden follows from pieChartView1's visibility alone.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class PiechartNextMonthListener implements AnimationListener {

	final PiechartActivity activity;
	
	PiechartNextMonthListener(PiechartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Clears whichever chart is hidden, then loads data for the current month.
		if (activity.pieChartView1.getVisibility() == View.VISIBLE) {
			// pieChartView1 VISIBLE means pieChartView2 is the hidden one; INVISIBLE or GONE makes
			// pieChartView1 the one emptied.
			activity.pieChartView2.updateData(null, null);
		} else {
			activity.pieChartView1.updateData(null, null);
		}
		activity.loadMonthData();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {}

	@Override
	public void onAnimationStart(Animation arg0) {
		// Both charts are reset as the transition begins.
		activity.pieChartView1.clear();
		activity.pieChartView2.clear();
	}

}
