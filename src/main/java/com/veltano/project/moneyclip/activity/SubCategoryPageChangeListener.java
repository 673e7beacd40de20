package com.veltano.project.moneyclip.activity;

import android.support.v4.view.ViewPager;

/**
 * Moves the page dot of the sub category pager.
 */
class SubCategoryPageChangeListener implements ViewPager.OnPageChangeListener {

    final KeepAccountActivity activity;

    SubCategoryPageChangeListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public void onPageSelected(int position) {
        activity.selectPoint(position);
    }
}
