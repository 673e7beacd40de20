/*
 * For the Weixin auth-token action, reads the code extra and passes it to loginWeixin. Null
 * intents and other actions are ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeixinAuthReceiver extends BroadcastReceiver {

	final LoginActivity activity;
	
	WeixinAuthReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && "moneyclip_brocast_weixin_auth_token".equals(intent.getAction())) {
			// If the extra is missing, getStringExtra returns null and null is passed on.
			String code = intent.getStringExtra("moneyclip_weixin_code");
			activity.loginWeixin(code);
		}
	}
}
