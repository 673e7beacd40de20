/*
 * On click, dismisses the dialog passed to its constructor; nothing else on the sync screen
 * changes.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncDialogCloseListener implements View.OnClickListener {

    final DataSyncActivity activity;
    private final Dialog dialog;

    DataSyncDialogCloseListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
