/*
 * Makes the next button clickable and dark only while the old-password field has text, and
 * disabled and grey otherwise.
 */
package com.veltano.project.moneyclip.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veltano.project.moneyclip.tool.StringUtils;

/**
 * 用于监听输入框的内容变化情况。
 */
class ModifyPwdTextWatcher implements TextWatcher {

	final ModifyPwdActivity activity;
	
	ModifyPwdTextWatcher(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String oldPwd = activity.oldPwdInput.getText().toString();
		// The field itself is read, not the callback text, so the result matches the field's
		// current content.
		if (StringUtils.isEmpty(oldPwd)) {
			activity.nextButton.setClickable(false);
			activity.nextButton.setTextColor(ModifyPwdActivity.disabledColor);
		} else {
			activity.nextButton.setClickable(true);
			activity.nextButton.setTextColor(ModifyPwdActivity.darkColor);
		}
	}

}
