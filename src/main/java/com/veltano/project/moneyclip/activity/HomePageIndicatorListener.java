/*
 * Keeps the remark pager's dot indicators in step with the selected page; the scroll callbacks are
 * empty.
 */
package com.veltano.project.moneyclip.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import com.veltano.project.moneyclip.R;

class HomePageIndicatorListener implements OnPageChangeListener {
	final HomeActivity activity;
	
	HomePageIndicatorListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}	  

	@Override
	public void onPageSelected(int position) {
	   // Example: with three dots and page 1 selected, dot 1 gets the selected image and dots 0
	   // and 2 the unselected one. A page past the dots, or a null dot list, changes nothing.
	   if (activity.pointerViews != null && position < activity.pointerViews.size()) {
		   for (int i = 0; i < activity.pointerViews.size(); ++i) {
			   ImageView view = (ImageView) activity.pointerViews.get(i);
			   if (i == position) {
				   view.setImageResource(R.drawable.home_remark_select_point);
			   } else {
				   view.setImageResource(R.drawable.home_remark_not_select_point);
			   }
		   }
	   }
	}
}
