package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DataSyncDisableListener implements View.OnClickListener {

    final DataSyncActivity activity;

    private final Dialog dialog;

    DataSyncDisableListener(DataSyncActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is closed before the activity applies the setting with sync turned off.
        activity.runSync(false);
    }
}
