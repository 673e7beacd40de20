package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.ToastUtil;

class InitialSet3ClickListener implements View.OnClickListener{

	final InitialSet3Activity activity;
	
	InitialSet3ClickListener(InitialSet3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gotoNextBtn:
				activity.gotoInitialSet4();
				break;
			case R.id.resetCate:
				activity.loadCategories();
				break;
			case R.id.deleteIcon:
				if (activity.gridAdapter != null) {
					if  (activity.resetButton.getVisibility() != View.VISIBLE) {
						activity.resetButton.setVisibility(View.VISIBLE);
					}
					
					// At least one category must remain.
					if (activity.gridAdapter.getCount() > 1) {
						activity.gridAdapter.removeItem((Integer)v.getTag());
					} else {
						ToastUtil.getInstance().showToast(activity.getApplicationContext(), "至少选择一个类别", 1000);
					}
				}
				break;
		}
	}
}
