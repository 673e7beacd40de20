/*
 * Closes the dialog first and then calls openDataSync on the home activity, so the dialog is
 * dismissed before that call runs.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class HomeOpenDataSyncListener implements View.OnClickListener {
	final HomeActivity activity;
	private final Dialog dialog;

	HomeOpenDataSyncListener(HomeActivity activity, Dialog dlg) {
		this.activity = activity;
		dialog = dlg;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
		activity.openDataSync();
	}
}
