/*
 * When the add-button animation ends, hides the animated button and starts KeepAccountActivity for
 * a result with request code 13.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.veltano.project.moneyclip.tool.CalendarUtil;

class HomeOpenKeepAccountAnimListener implements AnimationListener{
	final HomeActivity activity;
	
	HomeOpenKeepAccountAnimListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.addButtonAnim.setVisibility(View.INVISIBLE);
		
		Intent intent = new Intent(activity.getApplicationContext(), KeepAccountActivity.class);
		
		// The select_date extra is added only when a day is selected and that day has a date,
		// formatted by CalendarUtil. Otherwise the screen opens without a date.
		if (activity.selectedDay != null 
				&& activity.selectedDay.date != null) {
			intent.putExtra("select_date", CalendarUtil.formatCalendarDate(activity.selectedDay.date));
		}
		
		activity.startActivityForResult(intent, 13);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
