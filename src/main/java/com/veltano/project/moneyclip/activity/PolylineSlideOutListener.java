/*
 * Finishes the slide-out that PolylineHandler starts for code 0: when the translate animation
 * ends, it sets the activity's animation view GONE, reaching the activity through the handler.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class PolylineSlideOutListener implements AnimationListener {
    private final PolylineHandler handler;

    PolylineSlideOutListener(PolylineHandler handler) {
        this.handler = handler;
    }

    public void onAnimationEnd(Animation animation) {
        handler.activity.animationView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
