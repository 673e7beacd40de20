/*
 * Only dismisses its dialog when tapped; the stored activity is not used by the click.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

class InitialSet1CancelListener implements View.OnClickListener{
	final InitialSet1Activity activity;
	private final Dialog dialog;

	InitialSet1CancelListener(InitialSet1Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
