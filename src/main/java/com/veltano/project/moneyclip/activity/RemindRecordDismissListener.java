/*
 * Closes the dialog it was built with on any click, and changes no records.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class RemindRecordDismissListener implements View.OnClickListener {

    final RemindRecordActivity activity;
    private final Dialog dialog;

    RemindRecordDismissListener(RemindRecordActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
