/*
 * Listens to the slide-out that KeepAccountHandler starts on remarkPicLayout. The background is
 * hidden as soon as the slide begins, and when it ends the panel and its complete button are
 * hidden and moneyText is shown again.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;

class HandlerAnimationListener implements Animation.AnimationListener {

    final KeepAccountHandler handler;

    HandlerAnimationListener(KeepAccountHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.activity.remarkPicLayout.setVisibility(View.GONE);
        handler.activity.remarkPicCompleteBtn.setVisibility(View.GONE);
        handler.activity.moneyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        handler.activity.remarkPicBg.setVisibility(View.GONE);
    }
}
