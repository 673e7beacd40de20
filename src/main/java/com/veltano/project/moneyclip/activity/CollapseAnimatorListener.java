package com.veltano.project.moneyclip.activity;

import android.animation.Animator;

/**
 * End of the upward collapse: the category lists come back.
 */
class CollapseAnimatorListener implements Animator.AnimatorListener {

    final KeepAccountActivity activity;

    CollapseAnimatorListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CollapseAnimationListener.restore(activity);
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
