package com.veltano.project.moneyclip.activity;

import android.view.View;

/**
 * A tap on a help tip hides it.
 */
class TipClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    TipClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipView.setVisibility(View.GONE);
    }
}
