/*
 * Closes the dialog it was built with when its view is tapped; the click uses only the dialog, not
 * the stored activity.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class HomeCancelDialogListener implements View.OnClickListener{
	final HomeActivity activity;
	private final Dialog dialog;

	HomeCancelDialogListener(HomeActivity activity, Dialog dlg) {
		this.activity = activity;
		dialog = dlg;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
