/*
 * When a scroll of the day wheel stops, copies the wheel's position into activity.selectDay and
 * refreshes the shown date from selectYear, selectMonth and selectDay.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

class DayWheelScrollListener implements OnWheelScrollListener {

    final KeepAccountActivity activity;

    DayWheelScrollListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Wheel items are zero-based while days start at 1: item 0 is day 1 and item 30 is day 31.
        activity.selectDay = activity.dayWheel.getCurrentItem() + 1;
        LogUtil.logError("KeepAccountActivity", "WheelView day onScrollingFinished");
        LogUtil.logInfo("KeepAccountActivity", "selectDay = " + activity.selectDay);
        // selectMonth is passed as stored, which is the zero-based month wheel index set by
        // MonthWheelScrollListener.
        activity.showDateText(CalendarUtil.createCalendar(activity.selectYear, activity.selectMonth, activity.selectDay));
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }
}
