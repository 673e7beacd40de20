/*
 * Click listener for the help mask over the record entry screen; any tap sets homeMaskView to
 * GONE, which also drops it from layout.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * A tap on the help mask hides it.
 */
class MaskClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    MaskClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.homeMaskView.setVisibility(View.GONE);
    }
}
