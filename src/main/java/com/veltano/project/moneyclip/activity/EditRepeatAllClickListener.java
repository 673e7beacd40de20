package com.veltano.project.moneyclip.activity;

import android.app.Dialog;

import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;

/**
 * This and all later occurrences change: the old series ends the day before and a new one starts.
 */
class EditRepeatAllClickListener extends RepeatChoiceClickListener {

    EditRepeatAllClickListener(KeepAccountActivity activity, Dialog dialog, Bill info, double money, int type) {
        super(activity, dialog, info, money, type);
    }

    @Override
    boolean write(Transaction record) {
        return LedgerDao.updateRepeatRecord(record, true);
    }
}
