// Sign-in stand-in for the QQ SDK: there is no QQ app here, so sign-in fails unless a test has called signInAs.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.QQToken;

import org.json.JSONObject;

public class Tencent {
	static String identityOpenId, identityToken;
	/** Read by UserInfo: the nickname of the signed-in identity. */
	public static String identityNickname;

	private final QQToken token = new QQToken();

	/** The QQ user this stand-in signs in as; null signs nobody in (the default). */
	public static void signInAs(String openId, String accessToken, String nickname) {
		identityOpenId = openId;
		identityToken = accessToken;
		identityNickname = nickname;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (identityOpenId == null) {
			listener.onError(new UiError(-1, "QQ sign-in is not available"));
			return -1;
		}
		try {
			JSONObject answer = new JSONObject();
			answer.put("openid", identityOpenId);
			answer.put("access_token", identityToken);
			// A fixed lifetime in seconds, where the QQ SDK passes the server's value.
			answer.put("expires_in", "7776000");
			// Answers at once, where the QQ SDK answers after the QQ app returns through
			// onActivityResult.
			listener.onComplete(answer);
		} catch (Exception e) {
			listener.onError(new UiError(-2, String.valueOf(e)));
		}
		return 0;
	}

	public void logout(Context context) {
		token.setAccessToken(null, "0");
		token.setOpenId(null);
	}

	public void setAccessToken(String accessToken, String expiresAt) {
		token.setAccessToken(accessToken, expiresAt);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public String getOpenId() {
		return token.getOpenId();
	}
}
