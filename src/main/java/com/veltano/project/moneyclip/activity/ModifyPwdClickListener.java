/*
 * Click handler for the change-password screen, chosen by view id. It opens the forgot-password
 * screen, runs the old-password check, runs validation and update, or closes the activity; other
 * ids are ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.R;

/**
 * 用于处理“修改密码”界面上的点击事件。
 */
class ModifyPwdClickListener implements OnClickListener {

	final ModifyPwdActivity activity;
	
	ModifyPwdClickListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.forgetPwdBtn:
			activity.startActivity(new Intent(activity, ResetPwdActivity.class));
			break;
		case R.id.nextBtn:
			activity.checkOldPwd();
			break;
		case R.id.modifyBtn:
			activity.validateAndUpdate();
			break;
		case R.id.top_bar_left_btn:
			activity.finish();
			break;
		}
	}

}
