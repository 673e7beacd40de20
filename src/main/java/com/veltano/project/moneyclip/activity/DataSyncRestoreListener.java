/*
 * Confirm button of the restore dialog: closes it and runs the activity's sync in restore mode.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncRestoreListener implements View.OnClickListener {

    final DataSyncActivity activity;

    private final Dialog dialog;

    DataSyncRestoreListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is closed before the activity starts the restore.
        activity.runSync(false);
    }
}
