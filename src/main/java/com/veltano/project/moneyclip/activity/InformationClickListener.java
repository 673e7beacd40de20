package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

class InformationClickListener implements View.OnClickListener{

	final InformationActivity activity;
	
	InformationClickListener(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The right top-bar button closes the screen; reloadViewContent calls reload; any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.top_bar_right_btn:
			activity.finish();
			break;
			
		case R.id.reloadViewContent:
			activity.reload();
			break;
		}
	}
}
