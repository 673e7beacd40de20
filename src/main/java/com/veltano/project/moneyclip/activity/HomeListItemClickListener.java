/*
 * Opens KeepAccountActivity to edit the tapped week-list record. The record goes in the
 * "edit_record" extra, and the result returns under request code 13, the same code used when the
 * screen opens to add a record.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.LogUtil;

class HomeListItemClickListener implements AdapterView.OnItemClickListener {
	final HomeActivity activity;
	
	HomeListItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.logError("HomeActivity", "onItemClick");
		
		if (activity.weekAdapter != null) {
			Transaction item = (Transaction) activity.weekAdapter.getItem(position);
			if (item != null) {
				Intent intent = new Intent(activity.getApplicationContext(),KeepAccountActivity.class);
				intent.putExtra("edit_record", item);
				activity.startActivityForResult(intent, 13);
			}
		}
	}
}
