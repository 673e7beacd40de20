/*
 * Animation listener that makes the HomeActivity's earlyWarningAnimation view invisible once the
 * slide animation ends; the start and repeat callbacks do nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;

class HomeWarningSlideLeftListener implements Animation.AnimationListener {
    final HomeActivity activity;

    HomeWarningSlideLeftListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE hides the view but keeps its layout space, unlike GONE.
        activity.earlyWarningAnimation.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
