/*
 * Enables the reset button only while the username field has text, updating its clickability and
 * text color on every text change.
 */
package com.veltano.project.moneyclip.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veltano.project.moneyclip.tool.StringUtils;

class ResetPwdTextWatcher implements TextWatcher {

    final ResetPwdActivity activity;

    ResetPwdTextWatcher(ResetPwdActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Reads the whole username field, not the changed text passed in, so the result does not
        // depend on which field fired the change.
        String username = activity.usernameEdit.getText().toString();
        if (StringUtils.isEmpty(username)) {
            activity.resetBtn.setClickable(false);
            activity.resetBtn.setTextColor(ResetPwdActivity.disabledColor);
        } else {
            activity.resetBtn.setClickable(true);
            activity.resetBtn.setTextColor(ResetPwdActivity.darkColor);
        }
    }
}
