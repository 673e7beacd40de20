/*
 * Turns result codes from the login callbacks and the loading thread into UI changes. Code 6 shows
 * an OAuth failure toast, 7 hides the waiting indicator and shows a login failure, and 8 clears
 * loggingOut and shows the login panel; any other code is ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.ToastUtil;

class LoginHandler extends Handler {

	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// OAuth授权时，token有异常，则提示Toast
		case 6:
			ToastUtil.getInstance().showToast(activity, R.string.oauth_fail, 1000);
			break;
		// 其他方式登录失败
		case 7:
			activity.hideWaiting();
			ToastUtil.getInstance().showToast(activity, R.string.other_login_fail, 1000);
			break;
		// 加载基础数据完成
		case 8:
			activity.hideWaiting();
			activity.loggingOut = false;
			activity.showLoginPanel();
			break;
		}
	}
}
