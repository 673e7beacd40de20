/*
 * Keeps selectYear in step with the month wheel when the wheel wraps; only the jumps from item 11
 * to item 0 and from item 0 to item 11 change it.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.wheel_widget.WheelChangedListener;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

class MonthWheelChangedListener implements WheelChangedListener {

    final KeepAccountActivity activity;

    MonthWheelChangedListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The month wheel wrapped between December and January: move the year along
        if (oldValue == 11) {
            // Example: a move from item 11 to item 0 turns a selectYear of Y into Y + 1, while a
            // move such as 10 to 11 leaves the year unchanged.
            if (newValue == 0) activity.selectYear = activity.selectYear + 1;
        } else if (oldValue == 0 && newValue == 11) activity.selectYear = activity.selectYear - 1;
        LogUtil.logError("KeepAccountActivity", (new StringBuilder()).append("WheelView month onChanged, curYear = ").append(activity.selectYear).toString());
    }
}
