// Sign-in stand-in for the Weibo SDK: the app's Weibo key and redirect page (not needed by the stand-in sign-in).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
