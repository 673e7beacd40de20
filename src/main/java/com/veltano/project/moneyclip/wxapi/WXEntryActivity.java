/*
 * Passes a WeChat authorization code on inside the app. sendAuthRequest starts this screen with
 * the code from WeChat.authorize; onCreate then either toasts a failure or broadcasts the code,
 * and finishes in both cases.
 */
package com.veltano.project.moneyclip.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.WeChat;
import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.ToastUtil;

/**
 * 微信授权回调页面：把授权码广播给登录页面（LoginActivity.WeixinAuthReceiver）后关闭。
 */
public class WXEntryActivity extends Activity {

	/**
	 * 请求微信授权，微信以授权码（失败时没有）回调本页面。
	 */
	public static void sendAuthRequest(Context context) {
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("code", WeChat.authorize());
		// Needed because the context passed in may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getIntent().getStringExtra("code");
		if (TextUtils.isEmpty(code)) {
			ToastUtil.getInstance().showToast(getApplicationContext(), R.string.oauth_fail, 1000);
		} else {
			Intent intent = new Intent("moneyclip_brocast_weixin_auth_token");
			// Restricts delivery to receivers in this app's own package.
			intent.setPackage(getPackageName());
			intent.putExtra("moneyclip_weixin_code", code);
			sendBroadcast(intent);
		}
		finish();
	}
}
