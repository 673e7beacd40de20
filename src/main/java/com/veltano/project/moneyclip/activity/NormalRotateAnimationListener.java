/*
 * Animation listener paired with NormalRotateClickListener; it raises and clears the rotating flag
 * on TestActivity, reached through the click listener's activity field, and hides the spun view
 * when the spin ends.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * 点击，该视图旋转一圈
 */
class NormalRotateAnimationListener implements AnimationListener {
    final NormalRotateClickListener listener;
    private final View view;

    NormalRotateAnimationListener(NormalRotateClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The flag is raised when the animation starts, not at click time.
        listener.activity.rotating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the flag re-enables every rotate button that shares it. The view ends
        // invisible.
        listener.activity.rotating = false;
        // INVISIBLE keeps the view's layout space, so neighbouring views do not shift between
        // spins.
        view.setVisibility(View.INVISIBLE);
    }
}
