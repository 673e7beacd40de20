/*
 * Hides the month-select container when its animation ends, so it is set GONE only after the
 * animation has played, not when it starts.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class PolylineListHideListener implements AnimationListener {

    final PolylineActivity activity;

    PolylineListHideListener(PolylineActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.monthSelectParentView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
