/*
 * Passes any click it receives to the remarks screen's saveAndReturn, checking no view id.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

class RemarksSaveClickListener implements View.OnClickListener {

    final RemarksActivity activity;

    RemarksSaveClickListener(RemarksActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.saveAndReturn();
    }
}
