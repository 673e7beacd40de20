// Sign-in stand-in for WeChat (its app and its OAuth service): sign-in fails unless a test has called signInAs.
package com.tencent.mm.opensdk;

import java.util.UUID;

public class WeChat {
	private static String identityOpenId, identityNickname, code, accessToken;

	/** The WeChat user this stand-in signs in as; null signs nobody in (the default). */
	public static synchronized void signInAs(String openId, String nickname) {
		identityOpenId = openId;
		identityNickname = nickname;
	}

	/** The user's consent in the WeChat app: a one-time code, or null when nobody can sign in. */
	public static synchronized String authorize() {
		code = identityOpenId == null ? null : UUID.randomUUID().toString();
		return code;
	}

	/** Trades a code for {access token, openid}; a code works once. */
	public static synchronized String[] exchangeCode(String authCode) {
		if (authCode == null || !authCode.equals(code) || identityOpenId == null) {
			return null;
		}
		code = null;
		// This token has no lifetime, unlike a WeChat access token, which expires after 7200
		// seconds and comes with a refresh token.
		accessToken = UUID.randomUUID().toString();
		return new String[] {accessToken, identityOpenId};
	}

	/** The nickname of the user a token belongs to, or null. */
	public static synchronized String nickname(String token, String openId) {
		if (token == null || !token.equals(accessToken) || !openId.equals(identityOpenId)) {
			return null;
		}
		return identityNickname;
	}
}
