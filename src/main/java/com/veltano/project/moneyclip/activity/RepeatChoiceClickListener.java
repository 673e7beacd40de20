/*
 * Base class for the repeat dialog choices: onClick runs the shared steps and the subclass only
 * decides how the record is written. The record is the activity's own record object, changed in
 * place, so the activity sees the new values after the click.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.CalendarUtil;

/**
 * A button of the "only this record / all later ones" dialog shown when a repeating record is
 * edited. It fills the record like KeepAccountActivity.updateRepeatRecord, writes it through
 * write() and reports the outcome to the save path (type 1 save and exit, 2 save again).
 */
abstract class RepeatChoiceClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;
    private final Dialog dialog;
    private final Bill info;
    private final double money;
    private final int type;

    RepeatChoiceClickListener(KeepAccountActivity activity, Dialog dialog, Bill info, double money, int type) {
        this.activity = activity;
        this.dialog = dialog;
        this.info = info;
        this.money = money;
        this.type = type;
    }

    abstract boolean write(Transaction record);

    @Override
    public void onClick(View v) {
        // Dismissed before any field is changed or written.
        dialog.dismiss();
        Transaction record = activity.record;
        if (!record.dateChanged) {
            // The occurrence that was tapped, not the first date of the series.
            record.setMemo(record.getTagsJson());
        }
        // If memo is still null at this point, for example when dateChanged is true and no memo
        // was set, today's date string is used.
        if (record.getMemo() == null) {
            record.setMemo(CalendarUtil.getTodayString());
        }
        // The memo value is copied into note, repeat end and resultDate, so all three hold the
        // same string.
        record.setNote(record.getMemo());
        record.setToAccountId(info.getId());
        record.setType(info.getType());
        record.setAmount(money);
        // The pending repeat values become the record's actual repeat interval and type here.
        record.setRepeatInterval(record.getPendingRepeatTimes());
        record.setRepeatType(record.getPendingRepeat());
        record.setRepeatEnd(record.getMemo());
        activity.resultDate = record.getMemo();

        // write's boolean becomes 1 for success and 0 for failure; type 1 sends it to onSaveResult
        // and any other type to onSaveAgainResult.
        int result = write(record) ? 1 : 0;
        if (type == 1) {
            activity.onSaveResult(result);
        } else {
            activity.onSaveAgainResult(result);
        }
    }
}
