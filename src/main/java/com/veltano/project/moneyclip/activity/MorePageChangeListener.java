/*
 * ViewPager listener for the more panel: when a page is selected, its position (0 date, 1 remind,
 * 2 repeat) goes to selectMoreTab with true. The scroll callbacks do nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.support.v4.view.ViewPager;

/**
 * Marks the date / remind / repeat tab of the page shown in the more panel.
 */
class MorePageChangeListener implements ViewPager.OnPageChangeListener {

    final KeepAccountActivity activity;

    MorePageChangeListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public void onPageSelected(int position) {
        activity.selectMoreTab(position, true);
    }
}
