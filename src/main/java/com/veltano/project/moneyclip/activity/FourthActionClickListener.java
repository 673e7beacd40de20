package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Same action as SecondActionClickListener: commits the bottom settings.
 */
class FourthActionClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    FourthActionClickListener(KeepAccountActivity keepaccountactivity) {
        activity = keepaccountactivity;
    }

    @Override
    public void onClick(View v) {
        activity.commitBottomSettings();
    }
}
