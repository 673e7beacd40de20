/*
 * Dialog choice that removes the repeat for this occurrence only; it inherits all record filling
 * from RepeatChoiceClickListener and differs from RemoveRepeatAllClickListener only in passing
 * false to saveRepeatRecord.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;

import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;

/**
 * Repeat removed for this occurrence only: it becomes a plain record and the series skips that day.
 */
class RemoveRepeatOnceClickListener extends RepeatChoiceClickListener {

    RemoveRepeatOnceClickListener(KeepAccountActivity activity, Dialog dialog, Bill info, double money, int type) {
        super(activity, dialog, info, money, type);
    }

    @Override
    boolean write(Transaction record) {
        return LedgerDao.saveRepeatRecord(record, false);
    }
}
