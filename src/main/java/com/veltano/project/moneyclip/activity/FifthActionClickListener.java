package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Same action as FirstActionClickListener: hides the bottom panel.
 */
class FifthActionClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    FifthActionClickListener(KeepAccountActivity keepaccountactivity) {
        activity = keepaccountactivity;
    }

    @Override
    public void onClick(View v) {
        activity.hideBottomPanel();
    }
}
