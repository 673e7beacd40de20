/*
 * Opens the tapped reminder in KeepAccountActivity for editing, passing the Transaction as the
 * "edit_record" extra with request code 13, the same request code the record list uses.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltano.project.moneyclip.model.Transaction;

class RemindRecordItemClickListener implements AdapterView.OnItemClickListener {

    final RemindRecordActivity activity;

    RemindRecordItemClickListener(RemindRecordActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View v, int index, long id) {
        // If there is no adapter, or the item at the index is null, the tap is ignored.
        if (activity.adapter != null) {
            Transaction transaction = (Transaction) activity.adapter.getItem(index);
            if (transaction != null) {
                Intent intent = new Intent(activity.getApplicationContext(), KeepAccountActivity.class);
                intent.putExtra("edit_record", transaction);
                activity.startActivityForResult(intent, 13);
            }
        }
    }
}
