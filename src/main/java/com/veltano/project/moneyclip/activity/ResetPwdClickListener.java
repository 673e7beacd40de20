/*
 * Routes clicks on the password-reset screen: the reset button submits the form and the top bar's
 * left button closes the page; other view ids do nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

/**
 * 重置密码操作
 *
 */
class ResetPwdClickListener implements View.OnClickListener {

    final ResetPwdActivity activity;

    ResetPwdClickListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetBtn: {
                activity.submit();
                break;
            }
            case R.id.top_bar_left_btn: {
                activity.closePage();
                break;
            }
        }
    }
}
