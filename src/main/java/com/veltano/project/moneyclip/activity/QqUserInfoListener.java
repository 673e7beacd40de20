/*
 * Handles the QQ user-info reply. It passes the openId and nickname to startOtherLogin, or sends
 * message 7 to end the wait with a failure toast. Cancel, error, a nonzero ret, a missing or empty
 * nickname and any parsing exception all send message 7.
 */
package com.veltano.project.moneyclip.activity;

import android.util.Log;

import com.veltano.project.moneyclip.tool.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {

	final LoginActivity activity;
	
	QqUserInfoListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		Log.e("LoginActivity", "request_user_name -- onCancel()");
		activity.handler.sendEmptyMessage(7);
	}
	
	@Override
	public void onComplete(Object arg0) {
		Log.e("LoginActivity", "request_user_name -- onComplete(): " + arg0);
		try {
			JSONObject jsonObj = new JSONObject(String.valueOf(arg0));
			int ret = jsonObj.getInt("ret");
			// Starts empty, so a missing nickname fails the check below.
			String username = "";
			if (jsonObj.has("nickname")) {
				username = jsonObj.getString("nickname");
			}
			if (ret != 0 || (username == null || username.length() <= 0)) {
				activity.handler.sendEmptyMessage(7);
			} else {
				activity.startOtherLogin(activity.loginType, activity.tencent.getOpenId(), username);
			}
		} catch (Exception ex) {
			LogUtil.logException("\u83b7\u53d6QQ\u4fe1\u606f", ex);
			activity.handler.sendEmptyMessage(7);
		}
	}
	
	@Override
	public void onError(UiError e) {
		Log.e("LoginActivity", "request_user_name -- onError()");
		activity.handler.sendEmptyMessage(7);
	}
	
}
