/*
 * Animation listener for the remark panel's slide-in; at the end it shows remarkPicBg and posts
 * message 1001 to the activity handler instead of acting directly, so the follow-up runs on a
 * later pass of the message loop.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The remark panel has slid in: its background shows and the keyboard opens (message 1001).
 */
class RemarkOpenAnimationListener implements Animation.AnimationListener {

    final KeepAccountActivity activity;

    RemarkOpenAnimationListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.remarkPicBg.setVisibility(View.VISIBLE);
        activity.handler.sendEmptyMessage(1001);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
