/*
 * Reverses ShowListAnimationListener: when moreLayout's outgoing animation ends, moreLayout is
 * hidden, bottomNumPad is shown again, and the pad slides down into place over 200 ms.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SwitchBackAnimationListener implements Animation.AnimationListener {

    final KeepAccountActivity activity;

    SwitchBackAnimationListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is swapped before the slide is attached, so the pad is already visible while
        // it animates.
        activity.moreLayout.setVisibility(View.GONE);
        activity.bottomNumPad.setVisibility(View.VISIBLE);
        // Uses the same 200 ms slide down from bottomHeight above, but with no listener, so
        // the panels are not resized.
        TranslateAnimation slideDown = new TranslateAnimation(0.0F, 0.0F, -activity.bottomHeight, 0.0F);
        slideDown.setDuration(200L);
        activity.bottomNumPad.setAnimation(slideDown);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
