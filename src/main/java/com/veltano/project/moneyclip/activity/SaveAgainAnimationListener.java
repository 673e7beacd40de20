/*
 * Listener on the save-again shrink of animationView; at the end the view is hidden and its
 * background set to null, so the view no longer holds the snapshot drawable.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the "save again" shrink: the snapshot view goes away.
 */
class SaveAgainAnimationListener implements Animation.AnimationListener {

    final KeepAccountActivity activity;

    SaveAgainAnimationListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animationView.setVisibility(View.GONE);
        activity.animationView.setBackgroundDrawable(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
