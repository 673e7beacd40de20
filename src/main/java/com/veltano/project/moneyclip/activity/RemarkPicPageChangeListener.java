/*
 * Keeps the picture viewer's title in step with the ViewPager, showing the one-based page number
 * over the adapter's page count.
 */
package com.veltano.project.moneyclip.activity;

import android.support.v4.view.ViewPager;

class RemarkPicPageChangeListener implements ViewPager.OnPageChangeListener {

    final RemarkPicDeleteActivity activity;

    RemarkPicPageChangeListener(RemarkPicDeleteActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int selectIndex) {
        // E.g. selecting index 0 of 5 pictures shows 1/5.
        activity.titleTextView.setText(new StringBuilder(String.valueOf(selectIndex + 1)).append("/").append(activity.pictureAdapter.getCount()).toString());
    }
}
