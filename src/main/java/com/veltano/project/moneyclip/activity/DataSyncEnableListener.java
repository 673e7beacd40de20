package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncEnableListener implements View.OnClickListener {

    final DataSyncActivity activity;
    private final Dialog dialog;

    DataSyncEnableListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the activity applies the setting with sync turned on.
        dialog.dismiss();
        activity.runSync(true);
    }
}
