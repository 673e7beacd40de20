/*
 * Dialog choice that ends the repeat from this occurrence on; all record filling is inherited from
 * RepeatChoiceClickListener, and only write differs, passing true to saveRepeatRecord.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;

import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;

/**
 * Repeat removed from this occurrence on: the series ends the day before and the record stays as a plain one.
 */
class RemoveRepeatAllClickListener extends RepeatChoiceClickListener {

    RemoveRepeatAllClickListener(KeepAccountActivity activity, Dialog dialog, Bill info, double money, int type) {
        super(activity, dialog, info, money, type);
    }

    @Override
    boolean write(Transaction record) {
        return LedgerDao.saveRepeatRecord(record, true);
    }
}
