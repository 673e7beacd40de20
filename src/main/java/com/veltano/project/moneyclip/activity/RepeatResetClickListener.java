/*
 * Reset button of the repeat page; the count wheel's adapter is replaced before the wheels move,
 * so the reset does not depend on whatever range that wheel had before.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.wheel_widget.NumericWheelAdapter;

/**
 * Returns both repeat wheels to their first item and zeroes count and unit.
 */
class RepeatResetClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    RepeatResetClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A fresh 0 to 50 adapter makes the wheel index equal the repeat count, so index 0 is a
        // count of 0.
        activity.repeatCountWheel.setAdapter(new NumericWheelAdapter(0, 50));
        activity.repeatCountWheel.setCurrentItem(0, true);
        activity.repeatUnitWheel.setCurrentItem(0, true);
        activity.repeatCount = 0;
        activity.repeatUnit = 0;
        // The text is drawn from the zeroed fields, so it matches both wheels at index 0.
        activity.updateRepeatText(activity.repeatCount, activity.repeatUnit);
    }

}
