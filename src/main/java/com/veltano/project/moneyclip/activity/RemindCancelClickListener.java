/*
 * Cancel button of the remind page, handing everything to hideBottomPanel; it does not itself
 * reset remindDays or remindHour.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Same action as DateCancelClickListener: hides the bottom panel.
 */
class RemindCancelClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    RemindCancelClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideBottomPanel();
    }

}
