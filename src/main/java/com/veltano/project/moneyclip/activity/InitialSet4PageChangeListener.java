package com.veltano.project.moneyclip.activity;

import android.support.v4.view.ViewPager;

import com.veltano.project.moneyclip.R;

/**
 * Marks the dot of the shown info page as selected and the others as normal.
 */
class InitialSet4PageChangeListener implements ViewPager.OnPageChangeListener {

	final InitialSet4Activity activity;

	InitialSet4PageChangeListener(InitialSet4Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < activity.pointViews.length; i++) {
			activity.pointViews[i].setBackgroundResource(i == position
					? R.drawable.guide_point_select : R.drawable.guide_point_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
