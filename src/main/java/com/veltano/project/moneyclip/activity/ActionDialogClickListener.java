/*
 * Closes a dialog and, when it was built with non-empty text, passes that text to
 * IntentUtil.openUrl with the SettingActivity as context.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.tool.IntentUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

/**
 * 提示对话框-监听器
 */
class ActionDialogClickListener implements OnClickListener {
    final SettingActivity activity;
    private final Dialog dialog;
    private final String text;

    ActionDialogClickListener(SettingActivity activity, Dialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the text check, so empty text still closes it without
        // opening anything.
        dialog.dismiss();
        if (!StringUtils.isEmpty(text)) {
            IntentUtil.openUrl(text, activity);
        }
    }
}
