package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 stores the grid's measured height on the activity, for the next setup screen.
 */
class InitialSet2HeightHandler extends Handler {

	final InitialSet2Activity activity;

	InitialSet2HeightHandler(InitialSet2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.gridHeight = activity.gridView.getHeight();
		}
	}
}
