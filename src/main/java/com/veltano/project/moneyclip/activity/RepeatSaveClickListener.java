/*
 * Save button of the repeat page; RemindSaveClickListener calls the same commitBottomSettings, so
 * both pages share one commit path.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * Same action as DateSaveClickListener: commits the bottom settings.
 */
class RepeatSaveClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    RepeatSaveClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commitBottomSettings();
    }

}
