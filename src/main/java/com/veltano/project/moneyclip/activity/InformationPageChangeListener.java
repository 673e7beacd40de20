/*
 * Loads information pages lazily: when a page is selected, its fragment is asked to loadIfNeeded.
 */
package com.veltano.project.moneyclip.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.veltano.project.moneyclip.fragment.InformationItemFragment;

class InformationPageChangeListener implements OnPageChangeListener{

	final InformationActivity activity;
	
	InformationPageChangeListener(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	} 

	@Override
	public void onPageSelected(int page) {
		// A page index past the fragment list is ignored, and each listed fragment must be an
		// InformationItemFragment or the cast fails.
		if (activity.fragments != null && page < activity.fragments.size()) {
			InformationItemFragment fragment = (InformationItemFragment) activity.fragments.get(page);
			
			fragment.loadIfNeeded();
		}
	}
}
