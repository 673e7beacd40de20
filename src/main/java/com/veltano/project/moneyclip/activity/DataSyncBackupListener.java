/*
 * Confirm button of the backup dialog: closes it and starts the activity's sync in backup mode.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncBackupListener implements View.OnClickListener {

    final DataSyncActivity activity;
    private final Dialog dialog;

    DataSyncBackupListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the activity starts the backup.
        dialog.dismiss();
        // true selects backup; DataSyncRestoreListener calls the same method with false.
        activity.runSync(true);
    }
}
