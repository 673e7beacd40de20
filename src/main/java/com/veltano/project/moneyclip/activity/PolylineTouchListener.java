/*
 * Closes the month picker when a press lands above the picker panel.
 */
package com.veltano.project.moneyclip.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 折线图表月份选择框隐藏响应
 *
 */
class PolylineTouchListener implements View.OnTouchListener {

    final PolylineActivity activity;

    PolylineTouchListener(PolylineActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int y = (int) event.getY();
            // Parent height minus panel height is the panel's top edge, e.g. 1000 - 400 = 600, so
            // a press with y under 600 is above the panel and hides it.
            if (y < (activity.monthSelectParentView.getHeight() - activity.monthSelectView.getHeight())) {
                activity.hideMonthSelect();
            }
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
