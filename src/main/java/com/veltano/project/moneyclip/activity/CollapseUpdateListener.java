package com.veltano.project.moneyclip.activity;

/**
 * The collapse redraws the expand layout on each step, as the expand does.
 */
class CollapseUpdateListener extends ExpandUpdateListener {

    CollapseUpdateListener(KeepAccountActivity activity) {
        super(activity);
    }
}
