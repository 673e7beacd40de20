/*
 * Click handler for the FAQ screen that finishes the activity when the top-bar left button is
 * tapped and ignores every other view id.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

class FaqClickListener implements View.OnClickListener {

    final FAQActivity activity;

    FaqClickListener(FAQActivity activity) {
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
