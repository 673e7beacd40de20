package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the info view once its slide-down animation ends.
 */
class InitialSet4AnimationListener implements Animation.AnimationListener {

	final InitialSet4Activity activity;

	InitialSet4AnimationListener(InitialSet4Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.infoView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
