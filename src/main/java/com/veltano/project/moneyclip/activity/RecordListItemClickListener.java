/*
 * Opens the tapped record-list entry in KeepAccountActivity for editing, passing the Transaction
 * as the "edit_record" extra and waiting for a result with request code 13.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltano.project.moneyclip.model.Transaction;

class RecordListItemClickListener implements AdapterView.OnItemClickListener {

    private final RecordListActivity activity;

    RecordListItemClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If there is no adapter yet, or the item at that position is null, the tap does nothing.
        if (activity.adapter != null) {
            Transaction transaction = (Transaction) activity.adapter.getItem(position);
            if (transaction != null) {
                Intent intent = new Intent(activity.getApplicationContext(), KeepAccountActivity.class);
                intent.putExtra("edit_record", transaction);
                activity.startActivityForResult(intent, 13);
            }
        }
    }
}
