/*
 * Only dismisses the dialog it holds when tapped; the activity reference is kept but not used by
 * the click.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class HomeDismissDialogListener implements View.OnClickListener {
	final HomeActivity activity;
	private final Dialog dialog;

	HomeDismissDialogListener(HomeActivity activity, Dialog dlg) {
		this.activity = activity;
		dialog = dlg;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
