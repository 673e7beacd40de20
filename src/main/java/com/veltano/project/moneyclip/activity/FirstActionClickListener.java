package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Does the same as ThirdActionClickListener and FifthActionClickListener: hides the bottom panel.
 */
class FirstActionClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    FirstActionClickListener(KeepAccountActivity keepaccountactivity) {
        activity = keepaccountactivity;
    }

    @Override
    public void onClick(View v) {
        activity.hideBottomPanel();
    }
}
