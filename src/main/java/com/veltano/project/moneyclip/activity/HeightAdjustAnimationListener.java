/*
 * Listens to the 200 ms slide-in of moreLayout that ShowListAnimationListener creates. The first
 * time a nonzero height is read, it copies the month wheel's measured height into
 * dateSelectLayout, remindSelectLayout and repeatSelectLayout. All state is reached through
 * parent.activity, and wheelHeight holds both the cached height and the flag that shows whether
 * the wheel has been measured.
 */
package com.veltano.project.moneyclip.activity;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HeightAdjustAnimationListener implements Animation.AnimationListener {

    final ShowListAnimationListener parent;

    HeightAdjustAnimationListener(ShowListAnimationListener parent) {
        this.parent = parent;
    }

    /**
     * Nothing runs when the slide ends; all of the sizing happens when it starts.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Measure once and give the three selection panels the wheel's height
        if (parent.activity.wheelHeight == 0) {
            // A wheelHeight of 0 means the wheel is not measured yet. If
            // getWheelHeight returns 0, the sizing runs again on the next slide-in.
            parent.activity.wheelHeight = parent.activity.monthWheel.getWheelHeight();
            // Each layout's params are cast to RelativeLayout.LayoutParams, so each panel's parent
            // must supply that type. setLayoutParams is called again after each change so the new
            // height takes effect.
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) parent.activity.dateSelectLayout
                    .getLayoutParams();
            layoutparams.height = parent.activity.wheelHeight;
            parent.activity.dateSelectLayout.setLayoutParams(layoutparams);
            layoutparams = (RelativeLayout.LayoutParams) parent.activity.remindSelectLayout
                    .getLayoutParams();
            layoutparams.height = parent.activity.wheelHeight;
            parent.activity.remindSelectLayout.setLayoutParams(layoutparams);
            layoutparams = (RelativeLayout.LayoutParams) parent.activity.repeatSelectLayout
                    .getLayoutParams();
            layoutparams.height = parent.activity.wheelHeight;
            parent.activity.repeatSelectLayout.setLayoutParams(layoutparams);
        }
    }
}
