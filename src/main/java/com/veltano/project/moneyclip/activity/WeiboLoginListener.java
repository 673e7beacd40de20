/*
 * Handles Weibo authorization. A valid token with a userName starts the app login with uid and
 * name. A valid token without a name shows a failure toast that adds any returned code, and an
 * invalid token sends message 6. SDK exceptions show a toast, with a dedicated message when the
 * client is reported missing.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltano.project.moneyclip.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboLoginListener implements WeiboAuthListener {

	final LoginActivity activity;
	
	WeiboLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		activity.weiboToken = Oauth2AccessToken.parseAccessToken(values);
		if (activity.weiboToken.isSessionValid()) {
			String userName = values.getString("userName");
			String uid = values.getString("uid");
			if (userName == null || userName.length() <= 0) {
				String code = values.getString("code");
				String message = "\u6388\u6743\u5931\u8d25";
				if (!TextUtils.isEmpty(code)) {
					message = message + String.format("\nObtained the code: %s", code);
				}
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			} else {
				activity.startOtherLogin(activity.loginType, uid, userName);
			}
		} else {
			activity.handler.sendEmptyMessage(6);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		String msg = e.getMessage();
		// The exception text is matched word for word; any other text, or a null message, falls
		// through to the generic toast.
		if (msg != null && msg.contains("not install weibo client!!!!!")) {
			Toast.makeText(activity, R.string.not_install_sina_client2, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
	}
}
