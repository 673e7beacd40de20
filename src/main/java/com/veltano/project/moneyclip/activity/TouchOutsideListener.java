package com.veltano.project.moneyclip.activity;

import android.view.MotionEvent;
import android.view.View;

import com.veltano.project.moneyclip.tool.LogUtil;

/**
 * Compares every touch's y position with the band between subCategoryTop and subCategoryBottom.
 */
class TouchOutsideListener implements View.OnTouchListener {

    final KeepAccountActivity activity;

    TouchOutsideListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getY is relative to the touched view, so subCategoryTop and subCategoryBottom must be in
        // that view's coordinates.
        int touchY = (int) event.getY();
        LogUtil.logError("KeepAccountActivity", (new StringBuilder())
                .append("click_min_y = ").append(activity.subCategoryTop).append(", click_y = ").append(touchY).append(", click_max_y = ").append(activity.subCategoryBottom).toString());
        // A touch outside the sub category band collapses it
        if (touchY <= activity.subCategoryTop || touchY >= activity.subCategoryBottom) {
            // Both bounds count as outside: a touch exactly at subCategoryTop collapses.
            LogUtil.logError("KeepAccountActivity", "click other");
            activity.collapseCategory();
        } else {
            LogUtil.logError("KeepAccountActivity", "click sub");
        }
        // Returns false so the view still processes the touch itself.
        return false;
    }
}
