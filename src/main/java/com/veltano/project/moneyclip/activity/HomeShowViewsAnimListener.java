/*
 * When the show animation ends, makes the remark close and menu buttons visible. It also sets
 * remarkMenu to GONE, so the menu is hidden whenever this animation finishes.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HomeShowViewsAnimListener implements AnimationListener{
	final HomeActivity activity;
	
	HomeShowViewsAnimListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.remarkCloseButton.setVisibility(View.VISIBLE);
		activity.remarkMenuButton.setVisibility(View.VISIBLE);
		activity.remarkMenu.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
