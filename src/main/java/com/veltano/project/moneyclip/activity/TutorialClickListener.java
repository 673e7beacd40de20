/*
 * Closes the tutorial screen when the top bar's left button is tapped; clicks from any other view
 * id are ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.R;

/**
 * 使用教程-主点击事件处理器
 */
class TutorialClickListener implements OnClickListener {

    final TutorialActivity activity;

    TutorialClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_btn:
                activity.finish();
                break;
        }
    }
}
