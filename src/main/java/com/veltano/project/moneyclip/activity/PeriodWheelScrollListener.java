/*
 * When a scroll stops, reads repeatUnitWheel into repeatUnit and refreshes the repeat text. When
 * hasCategoryPeriodic is true, both wheels are read and forced to item 1, with a toast if either
 * had to move. Otherwise only repeatUnit changes, and toastRepeatChange reports the new setting.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

class PeriodWheelScrollListener implements OnWheelScrollListener {

    final KeepAccountActivity activity;

    PeriodWheelScrollListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingFinished(WheelView arg0) {
        // Periodic categories may only repeat once a month
        if (activity.hasCategoryPeriodic()) {
            activity.repeatUnit = activity.repeatUnitWheel.getCurrentItem();
            activity.repeatCount = activity.repeatCountWheel.getCurrentItem();
            // Example: unit 2 with count 1 is reset to unit 1 and count 1, both wheels are moved
            // back, and the toast is shown.
            if (activity.repeatUnit != 1 || activity.repeatCount != 1) {
                activity.repeatUnit = 1;
                activity.repeatCount = 1;
                activity.repeatUnitWheel.setCurrentItem(activity.repeatUnit);
                activity.repeatCountWheel.setCurrentItem(activity.repeatCount);
                ToastUtil.getInstance().showToast(activity.getApplicationContext(), "\u56FA\u5B9A\u6536\u5165\u7C7B\u522B\u7684\u8D26\u76EE\u53EA\u80FD\u6309\u6708\u91CD\u590D,\u4E14\u5468\u671F\u4E3A1\u4E2A\u6708", 1000);
            }
            activity.updateRepeatText(activity.repeatCount, activity.repeatUnit);
        } else {
            // repeatCount keeps its stored value here; RepeatWheelScrollListener is what reads it
            // from repeatCountWheel.
            activity.repeatUnit = activity.repeatUnitWheel.getCurrentItem();
            activity.updateRepeatText(activity.repeatCount, activity.repeatUnit);
            activity.toastRepeatChange(activity.repeatCount, activity.repeatUnit);
        }
    }

    @Override
    public void onScrollingStarted(WheelView arg0) {

    }
}
