/*
 * Once the week-date hide animation ends, sets weekDateAnim to GONE so it no longer takes layout
 * space; the start and repeat callbacks do nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HomeWeekDateHideAnimListener implements AnimationListener{
	final HomeActivity activity;
	
	HomeWeekDateHideAnimListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.weekDateAnim.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
