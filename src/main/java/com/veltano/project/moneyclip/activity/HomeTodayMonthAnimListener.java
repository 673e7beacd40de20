/*
 * Once the animation back to today's month ends, refreshes the title, navigation visibility and
 * warning bar from currentMonth as it stands then.
 */
package com.veltano.project.moneyclip.activity;

import java.util.Calendar;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HomeTodayMonthAnimListener implements AnimationListener{
	final HomeActivity activity;
	
	HomeTodayMonthAnimListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Zero-based Calendar.MONTH gets +1, so a value of 0 appears as "1" between "年" and "月".
		activity.titleText.setText(activity.currentMonth.get(Calendar.YEAR) + "年" + (activity.currentMonth.get(Calendar.MONTH) + 1) + "月");
		activity.updateNavVisibility(activity.today, activity.currentMonth);
		activity.updateWarningBar(activity.currentMonth);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
