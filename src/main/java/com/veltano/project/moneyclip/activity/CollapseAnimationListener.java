package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the downward collapse: the category lists come back.
 */
class CollapseAnimationListener implements Animation.AnimationListener {

    final KeepAccountActivity activity;

    CollapseAnimationListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        restore(activity);
    }

    /**
     * Undoes what expandCategory set up, as resetForNewRecord does.
     */
    static void restore(KeepAccountActivity activity) {
        activity.expandDownImage.clearAnimation();
        activity.expandUpImage.clearAnimation();
        activity.expandDownImage.setImageBitmap(null);
        activity.expandUpImage.setImageBitmap(null);
        activity.expandSelectIcon.setImageBitmap(null);
        activity.expandUpView.setTranslationY(0);
        activity.categoryLayout.setVisibility(View.VISIBLE);
        activity.expandLayout.setVisibility(View.GONE);
        activity.categoryExpanded = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
