package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

class InitialSet4ClickListener implements View.OnClickListener{

	final InitialSet4Activity activity;
	
	InitialSet4ClickListener(InitialSet4Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gotoNextBtn:
				activity.goToNext();
				break;
			case R.id.infoBtn:
				activity.showInfoView();
				break;
			case R.id.infoCloseBtn:
				activity.hideInfoView();
				break;
		}
	}
}
