/*
 * Handles clicks on the about page. The top bar's left button finishes the AboutActivity, and the
 * appLink view opens a fixed web address through IntentUtil. Clicks from any other view id are
 * ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.IntentUtil;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_btn:
                activity.finish();
                break;
            case R.id.appLink:
                // 网页打开应用地址
                IntentUtil.openUrl("http://www.walletapp.example", activity);
                break;
        }
    }
}
