package com.veltano.project.moneyclip.activity;

import android.view.animation.Animation;

/**
 * Finishes the remarkPicLayout slide-out started by message 3001.
 */
class HandlerAnimationListener implements Animation.AnimationListener {

    final KeepAccountHandler handler;

    HandlerAnimationListener(KeepAccountHandler keepaccounthandler) {
        handler = keepaccounthandler;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // The layout and its complete button become GONE only after the slide, then moneyText
        // becomes visible.
        handler.activity.remarkPicLayout.setVisibility(8);
        handler.activity.remarkPicCompleteBtn.setVisibility(8);
        handler.activity.moneyText.setVisibility(0);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        // The background is hidden as soon as the slide begins.
        handler.activity.remarkPicBg.setVisibility(8);
    }
}
