/*
 * Handles every tap on the polyline chart's range picker: the exit buttons, opening the year and
 * month wheels at either bound, cancel, and save. On save it reads the wheels and writes the
 * chosen bound into the activity's startYear/startMonth or endYear/endMonth fields. It persists
 * the start in AppSettings, then hides the picker and reloads the chart. Save keeps the range
 * ordered and rejects spans over 36 months.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.ToastUtil;

/**
 * 折线图表的月份选择按钮响应
 *
 */
class PolylineMonthClickListener implements View.OnClickListener {

    final PolylineActivity activity;

    PolylineMonthClickListener(PolylineActivity activity) {
        this.activity = activity;
    }

    /**
     * The two top-bar buttons both leave the screen. The start and end month views open the wheel
     * at that bound. editingStart records which bound is being edited: true for the start,
     * false for the end.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_right_btn:
            case R.id.top_bar_left_btn: {
                activity.exitActivity();
                break;
            }
            case R.id.startMonthView: {
                activity.editingStart = true;
                activity.setWheelSelection(activity.startYear, activity.startMonth);
                break;
            }
            case R.id.endMonthView: {
                activity.editingStart = false;
                activity.setWheelSelection(activity.endYear, activity.endMonth);
                break;
            }
            case R.id.monthSelectCancelBtn: {
                activity.hideMonthSelect();
                break;
            }
            case R.id.monthSelectSaveBtn: {
                // Wheel positions are indexes into yearValues and monthValues, not the year and
                // month themselves.
                int selectYear = activity.yearValues[activity.yearWheel.getCurrentItem()];
                int selectMonth = activity.monthValues[activity.monthWheel.getCurrentItem()];
                if (activity.editingStart) {
                    // A start later than the current end moves the end to the same month, so the
                    // span becomes 0.
                    if (selectYear > activity.endYear || (selectYear == activity.endYear && selectMonth > activity.endMonth)) {
                        activity.endYear = selectYear;
                        activity.endMonth = selectMonth;
                    }
                    // Span in months, e.g. start 2020/1 with end 2023/6 gives 3*12+5 = 41, which
                    // is over 36, so a toast is shown and the picker stays open with the start
                    // unchanged.
                    int monthSpan = (activity.endYear - selectYear) * 12 + (activity.endMonth - selectMonth);
                    if (monthSpan > 36) {
                        ToastUtil.getInstance().showToast(activity.getApplicationContext(), R.string.polyline_date_tip2, 1000);
                        return;
                    }
                    activity.startYear = selectYear;
                    activity.startMonth = selectMonth;
                    // Only the start bound is written to AppSettings; the end is not persisted
                    // here.
                    AppSettings.getInstance().setPolylineSetYear(selectYear);
                    AppSettings.getInstance().setPolylineSetMonth(selectMonth);
                } else {
                    // Mirrors the start case: an end earlier than the current start moves the
                    // start back to it.
                    if (selectYear < activity.startYear || (selectYear == activity.startYear && selectMonth < activity.startMonth)) {
                        activity.startYear = selectYear;
                        activity.startMonth = selectMonth;
                    }
                    int monthSpan = (selectYear - activity.startYear) * 12 + (selectMonth - activity.startMonth);
                    if (monthSpan > 36) {
                        ToastUtil.getInstance().showToast(activity.getApplicationContext(), R.string.polyline_date_tip2, 1000);
                        return;
                    }
                    activity.endYear = selectYear;
                    activity.endMonth = selectMonth;
                }
                activity.hideMonthSelect();
                activity.loadChartData();
                break;
            }
        }
    }
}
