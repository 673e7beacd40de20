/*
 * Loads the upcoming repeat transactions for the activity's remindDate and remindHour off the UI
 * thread, then passes the list to the activity's handler as message code 0, which
 * RemindRecordHandler shows in the list.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Message;

import com.veltano.project.moneyclip.data.DataBusiness;
import com.veltano.project.moneyclip.model.Transaction;

import java.util.List;

class RemindRecordLoadThread extends Thread {

    final RemindRecordActivity activity;

    RemindRecordLoadThread(RemindRecordActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        List<Transaction> list = DataBusiness.loadUpcomingRepeats(activity.remindDate, activity.remindHour);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = list;
        activity.handler.sendMessage(msg);
    }
}
