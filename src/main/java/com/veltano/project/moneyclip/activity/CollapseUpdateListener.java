package com.veltano.project.moneyclip.activity;

import android.animation.ValueAnimator;

/**
 * Redraws the expand layout on each step of the sliding category view.
 */
class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final KeepAccountActivity activity;

    CollapseUpdateListener(KeepAccountActivity keepaccountactivity) {
        activity = keepaccountactivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.expandLayout.invalidate();
    }
}
