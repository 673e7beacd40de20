package com.veltano.project.moneyclip.activity;

import android.animation.ValueAnimator;

/**
 * Redraws the expand layout on each step of the sliding category view.
 */
class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final KeepAccountActivity activity;

    ExpandUpdateListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.expandLayout.invalidate();
    }
}
