/*
 * Shows the result of RemindRecordLoadThread on the handler's thread: message code 0 carries the
 * list of upcoming repeat transactions, which fills the list view, or the list view is hidden when
 * there is nothing to show.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.List;

class RemindRecordHandler extends Handler {

    final RemindRecordActivity activity;

    RemindRecordHandler(RemindRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                activity.waitView.setVisibility(View.GONE);
                List<Transaction> list = (List<Transaction>) msg.obj;
                // When StringUtils.isEmpty reports the list as empty, the list view is made
                // INVISIBLE, which keeps its space in the layout, and the adapter's items are not
                // replaced.
                if (!StringUtils.isEmpty(list)) {
                    if (activity.listView.getVisibility() != View.VISIBLE) {
                        activity.listView.setVisibility(View.VISIBLE);
                    }
                    activity.adapter.setItems(list);
                } else {
                    activity.listView.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }
}
