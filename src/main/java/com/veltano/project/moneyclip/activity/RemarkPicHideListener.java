/*
 * Sets the picture screen's menu view GONE when its hide animation ends, so the view stays visible
 * while it animates out and only then leaves the layout.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class RemarkPicHideListener implements AnimationListener {

    final RemarkPicDeleteActivity activity;

    RemarkPicHideListener(RemarkPicDeleteActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.menuView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
