/*
 * Stores each keyboard visibility report in keyboardVisible, which KeepAccountHandler reads. The
 * remark picture view is hidden while the keyboard is up and shown again when the keyboard goes
 * down.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.tool.BoolCallback;

class KeyboardVisibilityCallback implements BoolCallback {

    final KeepAccountActivity activity;

    KeyboardVisibilityCallback(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean visible) {
        activity.keyboardVisible = visible;
        if (visible) {
            activity.hideRemarkPicView();
        } else {
            activity.showRemarkPicView();
        }

    }
}
