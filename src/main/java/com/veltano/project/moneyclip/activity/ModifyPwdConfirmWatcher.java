/*
 * TextWatcher for the password change screen that sets modifyButton's clickability and colour on
 * every text change. It reads both newPwdInput and confirmPwdInput from the activity rather than
 * the changed text s, so one instance gives the same result whichever field it is attached to.
 */
package com.veltano.project.moneyclip.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veltano.project.moneyclip.tool.StringUtils;

/**
 * 用于监听输入框的内容变化情况。
 */
class ModifyPwdConfirmWatcher implements TextWatcher {

	final ModifyPwdActivity activity;
	
	ModifyPwdConfirmWatcher(ModifyPwdActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only onTextChanged acts; the before and after callbacks are left empty.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Modify stays disabled until both new and confirm fields are non-empty; whether they
		// match is not checked here.
		String newPwd = activity.newPwdInput.getText().toString();
		String confirmPwd = activity.confirmPwdInput.getText().toString();
		if (StringUtils.isEmpty(newPwd) || StringUtils.isEmpty(confirmPwd)) {
			// The disabled state is setClickable(false) plus ModifyPwdActivity.disabledColor; the
			// enabled branch reverses both with darkColor.
			activity.modifyButton.setClickable(false);
			activity.modifyButton.setTextColor(ModifyPwdActivity.disabledColor);
		} else {
			activity.modifyButton.setClickable(true);
			activity.modifyButton.setTextColor(ModifyPwdActivity.darkColor);
		}
	}

}
