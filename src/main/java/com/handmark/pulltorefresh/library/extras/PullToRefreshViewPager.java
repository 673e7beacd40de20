/*
 * Wraps a ViewPager in the pull-to-refresh base so a horizontal pull can trigger refresh.
 * createRefreshableView builds the pager, the two readiness checks read its adapter and current
 * page to decide whether a pull may begin at either edge, and the orientation is fixed to
 * horizontal.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltano.project.moneyclip.R;

public class PullToRefreshViewPager extends PullToRefreshBase{
	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createViewPager(context, attrs);
	}

	/**
	 * Subclasses can override createViewPager to supply their own pager; createRefreshableView only
	 * forwards to it.
	 */
	protected ViewPager createViewPager(Context context, AttributeSet attrs) {
		ViewPager viewPager = new ViewPager(context, attrs);
		viewPager.setId(R.id.viewpager);
		return viewPager;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// Ready only when an adapter is set and the first page (index 0) is showing; a pager with
		// no adapter can never start a pull.
		ViewPager viewPager = (ViewPager) getRefreshableView();
		PagerAdapter pagerAdapter = viewPager.getAdapter();
		if (null != pagerAdapter) {
			int currentItem = viewPager.getCurrentItem();
			if (currentItem == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ViewPager viewPager = (ViewPager) getRefreshableView();
		PagerAdapter pagerAdapter = viewPager.getAdapter();

		if (null != pagerAdapter) {
			int currentItem = viewPager.getCurrentItem();
			int totalItem = pagerAdapter.getCount();
			// With 5 pages this is true only on index 4. An empty adapter gives 0 - 1 = -1, which
			// never matches, and a single page is ready at both ends.
			if (currentItem == totalItem - 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		// Final, so subclasses cannot switch this pager to a vertical pull.
		return Orientation.HORIZONTAL;
	}

}
