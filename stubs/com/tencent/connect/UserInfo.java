// Sign-in stand-in for the QQ SDK: the profile of the signed-in QQ user.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (token == null || !token.isSessionValid() || Tencent.identityNickname == null) {
			listener.onError(new UiError(100030, "not signed in"));
			return;
		}
		try {
			// Holds only ret and nickname, where the QQ SDK answers with the profile it fetched.
			JSONObject answer = new JSONObject();
			answer.put("ret", 0);
			answer.put("nickname", Tencent.identityNickname);
			listener.onComplete(answer);
		} catch (Exception e) {
			listener.onError(new UiError(-2, String.valueOf(e)));
		}
	}
}
