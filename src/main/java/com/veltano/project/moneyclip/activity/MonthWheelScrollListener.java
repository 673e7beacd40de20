/*
 * When a scroll of the month wheel stops, stores the wheel's zero-based item in selectMonth and
 * rebuilds the day wheel's adapter to fit that month's length. If the new month is shorter,
 * selectDay is pulled back to its last day. The shown date is then refreshed. selectYear is read
 * as it stands, as kept by MonthWheelChangedListener.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.wheel_widget.NumericWheelAdapter;
import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

class MonthWheelScrollListener implements OnWheelScrollListener {

    final KeepAccountActivity activity;

    MonthWheelScrollListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingFinished(WheelView arg0) {
        activity.selectMonth = activity.monthWheel.getCurrentItem();
        LogUtil.logError("KeepAccountActivity", "WheelView month onScrollingFinished");
        LogUtil.logInfo("KeepAccountActivity", (new StringBuilder()).append("selectYear = ").append(activity.selectYear).append(", selectMonth = ").append(activity.selectMonth + 1).toString());
        int max = CalendarUtil.getMonthDayCount(activity.selectYear, activity.selectMonth);
        LogUtil.logInfo("KeepAccountActivity", (new StringBuilder()).append("maxDay = ").append(max).toString());
        int oldCount = activity.dayWheel.getAdapter().getItemCount();
        LogUtil.logInfo("KeepAccountActivity", (new StringBuilder()).append("dayCount = ").append(oldCount).append(", selectDay = ").append(activity.selectDay).toString());
        // Fit the day wheel to the number of days in the selected month
        if (oldCount < max) {
            // A longer month only widens the range; the current selectDay is still valid, so the
            // current item is left alone.
            activity.dayRange = new NumericWheelAdapter(1, max);
            activity.dayWheel.setAdapter(activity.dayRange);
        } else if (oldCount > max) {
            activity.dayRange = new NumericWheelAdapter(1, max);
            activity.dayWheel.setAdapter(activity.dayRange);
            // Example: with day 31 selected, moving to a 30-day month sets item 29 and selectDay
            // 30, because items are zero-based.
            if (activity.selectDay > max) {
                activity.dayWheel.setCurrentItem(max - 1);
                activity.selectDay = max;
            }
        }
        // Runs in every case, including when oldCount equals max and the adapter is kept.
        activity.showDateText(CalendarUtil.createCalendar(activity.selectYear, activity.selectMonth, activity.selectDay));
    }

    @Override
    public void onScrollingStarted(WheelView arg0) {
    }
}
