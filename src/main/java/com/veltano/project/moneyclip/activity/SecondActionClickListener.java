package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Does the same as RemindSaveClickListener and SixthActionClickListener: commits the bottom
 * settings.
 */
class SecondActionClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    SecondActionClickListener(KeepAccountActivity keepaccountactivity) {
        activity = keepaccountactivity;
    }

    @Override
    public void onClick(View v) {
        activity.commitBottomSettings();
    }

}
