/*
 * Handles the second setup screen: the next button moves to the third step, the reset button
 * reloads categories, and a delete icon removes the category whose index is in its tag.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.ToastUtil;

class InitialSet2ClickListener implements View.OnClickListener{

	final InitialSet2Activity activity;
	
	InitialSet2ClickListener(InitialSet2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gotoNextBtn:
				activity.gotoInitialSet3();
				break;
			case R.id.resetCate:
				activity.loadCategories();
				break;
			case R.id.deleteIcon:
				if (activity.gridAdapter != null) {
					// Any delete tap reveals the reset button, even one that ends up refused.
					if  (activity.resetButton.getVisibility() != View.VISIBLE) {
						activity.resetButton.setVisibility(View.VISIBLE);
					}
					
					// Example: with two categories, a tap removes the tagged one and leaves one.
					// The next tap only shows the toast, so this path never removes the last
					// category.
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
