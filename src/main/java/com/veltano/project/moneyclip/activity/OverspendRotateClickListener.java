/*
 * Click listener that spins a given view once with R.anim.rotate_anim while no rotation is
 * running. Each accepted click builds a new Animation and an OverspendRotateAnimationListener for
 * the same view; that listener owns setting and clearing the rotating flag, which this class only
 * reads.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltano.project.moneyclip.R;

/**
 * 点击，该视图旋转一圈
 */

class OverspendRotateClickListener implements OnClickListener {
    /**
     * rotating lives on TestActivity and is shared by all three rotate listeners. Any running
     * rotation therefore blocks clicks on the other views as well.
     */
    final TestActivity activity;
    private final View view;

    OverspendRotateClickListener(TestActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!activity.rotating) {// 动画进行中时忽略点击
            // Loaded anew per click, so every spin gets its own Animation instance and listener.
            Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
            rotateAnimation.setAnimationListener(new OverspendRotateAnimationListener(this, view));
            // The view given at construction is animated, not the clicked view v.
            view.startAnimation(rotateAnimation);
            // The view is shown while it spins, and its animation listener hides it again at the
            // end.
            view.setVisibility(View.VISIBLE);
        }

    }

}
