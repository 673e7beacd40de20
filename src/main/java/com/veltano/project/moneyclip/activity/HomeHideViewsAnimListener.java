/*
 * When the hide animation ends, sets the remark close and menu buttons to INVISIBLE. Unlike GONE,
 * this keeps their layout space, so surrounding views do not shift. The start and repeat callbacks
 * are empty.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HomeHideViewsAnimListener implements AnimationListener {
	final HomeActivity activity;
	
	HomeHideViewsAnimListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.remarkCloseButton.setVisibility(View.INVISIBLE);
		activity.remarkMenuButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
