package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncClearListener implements View.OnClickListener {

    final DataSyncActivity activity;
    private final Dialog dialog;

    DataSyncClearListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog first, then has the activity clear the data.
        dialog.dismiss();
        activity.clearData();
    }
}
