/*
 * Once the warning bar's slide-right animation ends, hides earlyWarningAnimation with INVISIBLE,
 * which keeps its layout space; the start and repeat callbacks do nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HomeWarningSlideRightListener implements AnimationListener{
	final HomeActivity activity;
	
	HomeWarningSlideRightListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.earlyWarningAnimation.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
