/*
 * Click handler that only closes the prompt dialog it was given, with no sync, restore or clear
 * step.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncPromptDismissListener implements View.OnClickListener {

    final DataSyncActivity activity;

    private final Dialog dialog;

    DataSyncPromptDismissListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
