// Sign-in stand-in for the Weibo SDK: there is no Weibo client here, so sign-in fails unless a test has called signInAs.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	private static String identityUid, identityToken, identityName;

	/** The Weibo user this stand-in signs in as; null signs nobody in (the default). */
	public static void signInAs(String uid, String accessToken, String userName) {
		identityUid = uid;
		identityToken = accessToken;
		identityName = userName;
	}

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** Answers at once: there is no client activity whose result would come back later. */
	public void authorizeClientSso(WeiboAuthListener listener) {
		if (identityUid == null) {
			listener.onWeiboException(new WeiboException("not install weibo client!!!!!"));
			return;
		}
		Bundle values = new Bundle();
		values.putString("uid", identityUid);
		values.putString("access_token", identityToken);
		// A fixed one-day lifetime in seconds, where the Weibo SDK passes the lifetime from the
		// server's answer.
		values.putString("expires_in", "86400");
		values.putString("userName", identityName);
		listener.onComplete(values);
	}

	/** Nothing is pending: authorizeClientSso has already answered. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
