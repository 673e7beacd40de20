/*
 * Closes the Dialog passed to the constructor whenever the view it is set on is clicked; the
 * clicked view itself is ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    /**
     * Dialog指针
     */
    private final Dialog dialog;

    final KeepAccountActivity activity;

    DialogDismissListener(KeepAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
