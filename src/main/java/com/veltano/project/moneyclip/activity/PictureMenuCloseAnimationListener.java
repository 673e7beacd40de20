/*
 * Animation listener for the slide-out of the remark picture menu; only the end callback acts,
 * setting remarkMenu to GONE so the menu leaves layout and takes no touches once it is off screen.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The picture menu has slid out: it is hidden.
 */
class PictureMenuCloseAnimationListener implements Animation.AnimationListener {

    final KeepAccountActivity activity;

    PictureMenuCloseAnimationListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.remarkMenu.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
