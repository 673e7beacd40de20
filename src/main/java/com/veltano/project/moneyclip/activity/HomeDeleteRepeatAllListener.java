/*
 * Handles the confirm button of a repeat-record dialog. It dismisses the dialog and calls
 * LedgerDao.updateRepeatConfirm for the record and selected date. On success it plays the delete
 * sound and reloads the home records.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.SoundPlayer;

class HomeDeleteRepeatAllListener implements View.OnClickListener{

	final HomeActivity activity;
	private final Transaction record;
	private final String selectDate;
	private final Dialog dialog;

	HomeDeleteRepeatAllListener(HomeActivity activity, Dialog dialog, Transaction record, String selectDate) {
		this.activity = activity;
		this.dialog = dialog;
		this.record = record;
		this.selectDate = selectDate;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
		
		// Passes true as the last flag; HomeDeleteRepeatOnceListener differs only by passing false.
		boolean res = LedgerDao.updateRepeatConfirm(record, selectDate, true);
		
		// A false result leaves the screen as it was, with no sound and no refresh, though the
		// dialog has already been closed.
		if (res) {
			SoundPlayer.play(activity.getApplicationContext(), R.raw.audio_home_delete);
			activity.refreshRecords();
		}
	}
}
