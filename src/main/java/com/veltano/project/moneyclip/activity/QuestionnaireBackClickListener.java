/*
 * Closes the questionnaire screen when the top bar's left button is tapped; clicks from any other
 * view id fall through the switch and do nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

/**
 * 问卷调查界面返回按钮事件
 */
class QuestionnaireBackClickListener implements View.OnClickListener {

    final QuestionnaireActivity activity;

    QuestionnaireBackClickListener(QuestionnaireActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_btn:
                activity.finish();
                break;
        }
    }
}
