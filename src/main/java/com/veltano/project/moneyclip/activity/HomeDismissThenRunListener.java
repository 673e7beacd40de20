package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class HomeDismissThenRunListener implements View.OnClickListener {
	final HomeActivity activity;
	private final Dialog dialog;

	HomeDismissThenRunListener(HomeActivity activity, Dialog dlg) {
		this.activity = activity;
		dialog = dlg;
	}

	@Override
	public void onClick(final View v) {
		// Dismisses first, so the dialog is closed even if openDataSync throws.
		dialog.dismiss();
		activity.openDataSync();
	}
}
