/*
 * Finishes the remarks screen on a click from any view it is attached to; it checks no view id.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * 备注页面返回按钮事件
 *
 */
class RemarksBackClickListener implements View.OnClickListener {

    final RemarksActivity activity;

    RemarksBackClickListener(RemarksActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
