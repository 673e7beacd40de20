/*
 * Counterpart of PeriodWheelScrollListener for the count: when a scroll stops, it reads
 * repeatCountWheel into repeatCount, then refreshes the repeat text and shows a toast. For
 * periodic categories, it reads both wheels and resets each to item 1, with a toast when a reset
 * happens.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.wheel_widget.OnWheelScrollListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

class RepeatWheelScrollListener implements OnWheelScrollListener {

    final KeepAccountActivity activity;

    RepeatWheelScrollListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingFinished(WheelView arg0) {
        // Periodic categories may only repeat once a month
        if (activity.hasCategoryPeriodic()) {
            activity.repeatUnit = activity.repeatUnitWheel.getCurrentItem();
            activity.repeatCount = activity.repeatCountWheel.getCurrentItem();
            // Both values are checked, so a unit wheel that is not at item 1 is corrected too,
            // even if only the count wheel moved.
            if (activity.repeatUnit != 1 || activity.repeatCount != 1) {
                activity.repeatUnit = 1;
                activity.repeatCount = 1;
                activity.repeatUnitWheel.setCurrentItem(activity.repeatUnit);
                activity.repeatCountWheel.setCurrentItem(activity.repeatCount);
                ToastUtil.getInstance().showToast(activity.getApplicationContext(), "\u56FA\u5B9A\u6536\u5165\u7C7B\u522B\u7684\u8D26\u76EE\u53EA\u80FD\u6309\u6708\u91CD\u590D,\u4E14\u5468\u671F\u4E3A1\u4E2A\u6708", 1000);
            }
            activity.updateRepeatText(activity.repeatCount, activity.repeatUnit);
        } else {
            // Only the count is read here; repeatUnit keeps the value last set by
            // PeriodWheelScrollListener.
            activity.repeatCount = activity.repeatCountWheel.getCurrentItem();
            activity.updateRepeatText(activity.repeatCount, activity.repeatUnit);
            activity.toastRepeatChange(activity.repeatCount, activity.repeatUnit);
        }
    }

    @Override
    public void onScrollingStarted(WheelView arg0) {

    }
}
