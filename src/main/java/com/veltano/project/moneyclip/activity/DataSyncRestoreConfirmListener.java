/*
 * Closes its dialog and then calls confirmRestore, the same step DataSyncClickListener runs for
 * the restore button, so the restore flow continues from there.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncRestoreConfirmListener implements View.OnClickListener {

    final DataSyncActivity activity;
    private final Dialog dialog;

    DataSyncRestoreConfirmListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.confirmRestore();
    }

}
