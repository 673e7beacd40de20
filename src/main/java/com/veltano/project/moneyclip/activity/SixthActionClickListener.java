package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Same action as SecondActionClickListener: commits the bottom settings.
 */
class SixthActionClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    SixthActionClickListener(KeepAccountActivity keepaccountactivity) {
        activity = keepaccountactivity;
    }

    @Override
    public void onClick(View v) {
        activity.commitBottomSettings();
    }

}
