package com.veltano.project.moneyclip.activity;

import android.app.Dialog;

import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;

/**
 * Only this occurrence is changed: it becomes a plain record and the series skips that day.
 */
class EditRepeatOnceClickListener extends RepeatChoiceClickListener {

    EditRepeatOnceClickListener(KeepAccountActivity activity, Dialog dialog, Bill info, double money, int type) {
        super(activity, dialog, info, money, type);
    }

    @Override
    boolean write(Transaction record) {
        return LedgerDao.updateRepeatRecord(record, false);
    }
}
