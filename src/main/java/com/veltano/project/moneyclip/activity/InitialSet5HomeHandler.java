/*
 * Handler that, on any message, opens HomeActivity in a fresh cleared task and finishes the setup
 * activity; InitialSet5LoadThread sends it message 0, and the message value is never inspected.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Opens Home once the setup data is stored. The task is cleared, so Back on Home does not return
 * to the setup screens.
 */
class InitialSet5HomeHandler extends Handler {

	final InitialSet5Activity activity;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs it, so
	 * this must be built on the main thread for handleMessage to run there.
	 */
	InitialSet5HomeHandler(InitialSet5Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
