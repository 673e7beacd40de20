/*
 * Closes the dialog it was built with on any click; it takes no other action and writes no
 * settings.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class SettingDismissListener implements View.OnClickListener {

    final SettingActivity activity;
    private final Dialog dialog;

    SettingDismissListener(SettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
