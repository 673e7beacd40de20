/*
 * Enables the login or register button only while every field of its form has text, and greys it
 * out otherwise. The fields are read again on every change, so one watcher works on any input of
 * its form; a formType other than 1 or 2 does nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veltano.project.moneyclip.tool.StringUtils;

class LoginTextWatcher implements TextWatcher {

	final LoginActivity activity;
	
	/**
	 * 1 means the login form and 2 the register form.
	 */
	private int formType;
	
	public LoginTextWatcher(LoginActivity activity, int formType) {
		this.activity = activity;
		this.formType = formType;
	}

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (formType == 1) {
			String username = activity.loginUsername.getText().toString();
			String password = activity.loginPassword.getText().toString();
			if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
				activity.loginButton.setTextColor(LoginActivity.colorLightGray);
				// Colour and clickability change together, so a grey button also ignores taps.
				activity.loginButton.setClickable(false);
			} else {
				activity.loginButton.setTextColor(LoginActivity.colorDark);
				activity.loginButton.setClickable(true);
			}
		} else if (formType == 2) {
			String username = activity.registerUsername.getText().toString();
			String password = activity.registerPassword.getText().toString();
			String confirmPassword = activity.registerConfirmPassword.getText().toString();
			// The confirmation only has to be non-empty here; it is not compared with the
			// password.
			if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password) || StringUtils.isEmpty(confirmPassword)) {
				activity.registerButton.setTextColor(LoginActivity.colorLightGray);
				activity.registerButton.setClickable(false);
			} else {
				activity.registerButton.setTextColor(LoginActivity.colorDark);
				activity.registerButton.setClickable(true);
			}
		}
	}

}
