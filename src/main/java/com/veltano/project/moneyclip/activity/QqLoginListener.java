/*
 * Handles the result of QQ authorization. It parses openid, expires_in and access_token from the
 * JSON, applies them to the activity's tencent session, and if the session is valid saves them in
 * AppSettings and fetches user info. An invalid session or any exception sends message 6; cancel
 * and error only log.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {

	final LoginActivity activity;
	
	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		LogUtil.logError("LoginActivity", "QQLoginUiListener--onCancel()");
	}

	@Override
	public void onComplete(Object arg0) {
		LogUtil.logError("LoginActivity", "QQLoginUiListener--onComplete()");
		try {
			JSONObject jsonObject = new JSONObject(String.valueOf(arg0));
			String openId = jsonObject.getString("openid");
			String expiresIn = jsonObject.getString("expires_in");
			String accessToken = jsonObject.getString("access_token");
			long nowTime = System.currentTimeMillis();
			// expires_in is taken as seconds and turned into an absolute time in milliseconds. For
			// example, 7200 gives now + 7,200,000.
			long expireTime = nowTime + (Long.parseLong(expiresIn) * 1000);
			activity.tencent.setAccessToken(accessToken, String.valueOf(expireTime));
			activity.tencent.setOpenId(openId);
			// Settings are saved only after the session checks as valid, so a bad token is never
			// stored.
			if (activity.tencent.isSessionValid()) {
				AppSettings settings = AppSettings.getInstance();
				settings.setQqToken(accessToken);
				settings.setQqExpiresIn(expireTime);
				settings.setQqOpenId(openId);
				activity.fetchQqUserInfo(openId);
			} else {
				activity.handler.sendEmptyMessage(6);
			}
		} catch (Exception ex) {
			activity.handler.sendEmptyMessage(6);
			LogUtil.logException("QQ\u6388\u6743", ex);
		}
	}

	@Override
	public void onError(UiError arg0) {
		LogUtil.logError("LoginActivity", "QQLoginUiListener--onError()");
	}

}
