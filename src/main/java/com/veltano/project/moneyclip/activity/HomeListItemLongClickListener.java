/*
 * Passes the long-pressed week-list record to showRemark.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.LogUtil;

class HomeListItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final HomeActivity activity;
	
	HomeListItemLongClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.logError("HomeActivity", "onItemLongClick");
		
		if (activity.weekAdapter != null) {
			Transaction item = (Transaction) activity.weekAdapter.getItem(position);
			activity.showRemark(item);
		 }
		 
		// Returning true consumes the long press, so the list does not also deliver an item click
		// that would open the editor.
		return true;
	}
}
