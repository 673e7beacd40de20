package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncStartActionListener implements View.OnClickListener {

    final DataSyncActivity activity;
    private final Dialog dialog;

    DataSyncStartActionListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog first, then calls the activity's startAction to carry out the chosen
        // step.
        dialog.dismiss();
        activity.clearData();
    }
}
