/*
 * Limits the month wheel while the end bound is being edited: when the scrolled wheel, whose
 * position indexes yearValues, stops, months start at startMonth if it is in the start year and at
 * 1 otherwise.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

class PolylineWheelListener implements OnWheelScrollListener {

    final PolylineActivity activity;

    PolylineWheelListener(PolylineActivity activity) {
        this.activity = activity;
    }

    public void onScrollingStarted(WheelView wheel) {
    }

    public void onScrollingFinished(WheelView wheel) {
        if (!activity.editingStart) {
            int startMonth = 1;
            if (activity.yearValues[wheel.getCurrentItem()] == activity.startYear) {
                startMonth = activity.startMonth;
            }
            // E.g. with a start of 2022/5, landing on 2022 offers months from 5 and landing on
            // 2023 offers months from 1.
            activity.initMonthWheel(startMonth, startMonth, 12);
        }
    }
}
