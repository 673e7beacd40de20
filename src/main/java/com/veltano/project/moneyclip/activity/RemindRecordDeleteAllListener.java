/*
 * Button handler for a reminder dialog: it closes the dialog, then calls
 * LedgerDao.updateRepeatConfirm for the held transaction and date with the flag true, and reloads
 * the reminder list only if that call reports success.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Transaction;

class RemindRecordDeleteAllListener implements View.OnClickListener {

    final RemindRecordActivity activity;
    private final Dialog dialog;
    private final Transaction transaction;
    private final String date;

    RemindRecordDeleteAllListener(RemindRecordActivity activity, Dialog dialog, Transaction transaction, String date) {
        this.activity = activity;
        this.dialog = dialog;
        this.transaction = transaction;
        this.date = date;
    }

    public void onClick(View view) {
        // The dialog is closed before the update, so it is gone even if the update fails.
        dialog.dismiss();
        boolean complete = LedgerDao.updateRepeatConfirm(transaction, date, true);
        if (complete) {
            activity.loadRecords();
        }
    }
}
