package com.veltano.project.moneyclip.activity;

import android.animation.Animator;

/**
 * End of the upward expand: an edited record's sub category is selected now.
 */
class ExpandAnimatorListener implements Animator.AnimatorListener {

    final KeepAccountActivity activity;

    ExpandAnimatorListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.locateEditSubCategory();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
