/*
 * Finishes the swap from the number pad to moreLayout. When the pad's outgoing animation ends, the
 * pad is hidden, moreLayout is shown, and a slide-in is attached whose
 * HeightAdjustAnimationListener sizes the selection panels.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ShowListAnimationListener implements Animation.AnimationListener {

    final KeepAccountActivity activity;

    ShowListAnimationListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomNumPad.setVisibility(View.GONE);
        activity.moreLayout.setVisibility(View.VISIBLE);
        // Starts bottomHeight above its final place and moves down to it over 200 ms. A 300
        // px panel starts at y = -300.
        TranslateAnimation slideDown = new TranslateAnimation(0.0F, 0.0F, -activity.bottomHeight, 0.0F);
        // Each slide-in gets a new HeightAdjustAnimationListener, but it only resizes the panels
        // while wheelHeight is still 0.
        slideDown.setAnimationListener(new HeightAdjustAnimationListener(this));
        slideDown.setDuration(200L);
        activity.moreLayout.setAnimation(slideDown);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
