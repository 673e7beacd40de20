// Sign-in stand-in for the Weibo SDK: a Weibo session (uid, token, end time in ms).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private String uid, token;
	private long expiresTime;

	/** Reads the answer of a sign-in: uid, access_token and expires_in (seconds from now). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken result = new Oauth2AccessToken();
		if (values != null) {
			result.setUid(values.getString("uid"));
			result.setToken(values.getString("access_token"));
			try {
				result.setExpiresTime(System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000);
			} catch (NumberFormatException e) {
				result.setExpiresTime(0);
			}
		}
		return result;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && uid != null && expiresTime > System.currentTimeMillis();
	}
}
