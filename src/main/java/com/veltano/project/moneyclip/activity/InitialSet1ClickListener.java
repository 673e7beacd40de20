/*
 * Sends each setup button to one activity step: the next button to gotoInitialSet2, the sync
 * button to restoreData and the login button to gotoLogin. Other ids do nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

class InitialSet1ClickListener implements View.OnClickListener{

	final InitialSet1Activity activity;
	
	InitialSet1ClickListener(InitialSet1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gotoNextBtn:
				activity.gotoInitialSet2();
				break;
				
			case R.id.syncBtn:
				activity.restoreData();
				break;
				
			case R.id.loginBtn:
				activity.gotoLogin();
				break;
		}
	}
}
