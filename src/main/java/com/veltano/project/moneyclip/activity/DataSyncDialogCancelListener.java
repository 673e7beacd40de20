/*
 * Closes the dialog it was built with when clicked and starts no other action in the activity.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncDialogCancelListener implements View.OnClickListener {

    final DataSyncActivity activity;
    private final Dialog dialog;

    DataSyncDialogCancelListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
