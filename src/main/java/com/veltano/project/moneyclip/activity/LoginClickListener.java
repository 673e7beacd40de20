/*
 * Shared click handler for the login and register screens, chosen by view id. It calls
 * LoginActivity methods or starts another activity. Tab clicks switch only when the target panel
 * is hidden, the QQ, Weibo and Weixin buttons start third-party login, and the agreement image
 * toggles a tag between 1 and 2.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.NetworkUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.wxapi.WXEntryActivity;

/**
 * 用于处理登录界面|注册界面上的点击事件。
 */
class LoginClickListener implements OnClickListener {
	
	final LoginActivity activity;
	
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loginBtn:
			activity.attemptLogin();
			break;
		case R.id.forgetPwdBtn:
			activity.startActivity(new Intent(activity, ResetPwdActivity.class));
			break;
		case R.id.loginTab: // 登录tab
			// The visibility guard stops the login tab from being reset while it is already
			// showing.
			if (activity.loginView.getVisibility() != View.VISIBLE) {
				activity.resetLoginTab();
			}
			break;
		case R.id.registerTab: // 注册tab
			if (activity.registerView.getVisibility() != View.VISIBLE) {
				activity.showRegisterTab();
			}
			break;
		case R.id.qqLoginBtn: // QQ登录
			activity.loginQq();
			break;
		case R.id.sinaLoginBtn:
			activity.loginWeibo();
			break;
		case R.id.weixinLoginBtn:
			// Without a network, a toast shows and no Weixin auth request is sent.
			if (!NetworkUtils.isNetworkAvailable()) {
				ToastUtil.getInstance().showToast(activity.getApplicationContext(), R.string.no_network, 1000);
				return;
			}
			WXEntryActivity.sendAuthRequest(activity.getApplicationContext());
			break;
		case R.id.updatePwdBtn:
			activity.startActivity(new Intent(activity.getApplicationContext(), ModifyPwdActivity.class));
			break;
		case R.id.logoutBtn:
			activity.logout();
			break;
		case R.id.agreementIV:
			// The tag is read from the clicked view and must already be an Integer, or the cast
			// fails. The flipped value goes to agreementCheck: 1 becomes 2 and the unchecked image
			// is shown.
			int tag = ((Integer)view.getTag()).intValue();
			int newTag = tag == 1 ? 2 : 1; // 1:打钩  2:没打钩
			activity.agreementCheck.setTag(newTag);
			activity.agreementCheck.setImageResource(newTag == 1 ? R.drawable.image_agreement_s : R.drawable.image_agreement_n);
			break;
		case R.id.agreementTV:
			activity.startActivity(new Intent(activity, TermOfServiceActivity.class));
			break;
		case R.id.registerBtn:
			activity.attemptRegister();
			break;
		case R.id.top_bar_left_btn:
			activity.finish();
			break;
		}
	}
}
