/*
 * Dismisses the dialog and then calls restoreData, the same step the sync button triggers
 * directly.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class InitialSet1ConfirmListener implements View.OnClickListener{

	final InitialSet1Activity activity;
	private final Dialog dialog;

	InitialSet1ConfirmListener(InitialSet1Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
		activity.restoreData();
	}
}
