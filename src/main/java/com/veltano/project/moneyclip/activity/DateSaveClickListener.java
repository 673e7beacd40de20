package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Does the same as RemindSaveClickListener and RepeatSaveClickListener: commits the bottom
 * settings.
 */
class DateSaveClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    DateSaveClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commitBottomSettings();
    }

}
