package com.veltano.project.moneyclip.activity;

import android.view.animation.Animation;

/**
 * End of the downward expand: an edited record's sub category is selected now.
 */
class ExpandAlphaAnimationListener implements Animation.AnimationListener {

    final KeepAccountActivity activity;

    ExpandAlphaAnimationListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.locateEditSubCategory();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
