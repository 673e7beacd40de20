/*
 * Closes the terms of service screen on any click it receives; it does not check which view was
 * tapped.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.View.OnClickListener;

class FinishActivityClickListener implements OnClickListener {
    final TermOfServiceActivity activity;

    FinishActivityClickListener(TermOfServiceActivity activity) {
        this.activity = activity;
    }

    // 点击关闭页面
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
