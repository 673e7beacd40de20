/*
 * Confirm button of a reset-password dialog: it dismisses the dialog first, then closes the reset
 * page through closePage.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class ResetPwdDialogConfirmListener implements View.OnClickListener {

    final ResetPwdActivity activity;
    private final Dialog dialog;

    ResetPwdDialogConfirmListener(ResetPwdActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.closePage();
    }
}
