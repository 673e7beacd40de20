/*
 * Scroll listener for one tab's bill list. onScroll keeps the latest visible window, and when
 * scrolling goes idle onScrollStateChanged uses that window with the list's swipe direction to
 * smoothly scroll to the first or last visible item. tabType picks which of the activity's two
 * lists is checked, and nothing happens unless that list is showing.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.veltano.project.moneyclip.tool.LogUtil;

/**
 * 账单流水列表的滚动监听器。
 */
class KeepAccountScrollListener implements OnScrollListener {
	
	final KeepAccountActivity activity;
	
	/**
	 * 第一个可见item在总体中的位置。
	 */
	private int firstVisibleItem;
	
	/**
	 * 屏幕可见范围内总共包含多少个item。
	 */
	private int visibleItemCount;
	
	/**
	 * 列表总item数。
	 */
	private int totalItemCount;

	/**
	 * 该滚动监听器应用在哪个tab的列表（1:支出 2:收入）。
	 */
	private int tabType;

	public KeepAccountScrollListener(KeepAccountActivity activity, int tabType) {
		this.activity = activity;
		// -1 means onScroll has not reported yet, and the idle handler returns early until all
		// three values are set.
		this.firstVisibleItem = -1;
		this.visibleItemCount = -1;
		this.totalItemCount = -1;
		this.tabType = tabType;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
	
	/**
	 * 根据方向及时调整滚动。
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 滚动停后即被激发，可用于判断调整滚动的位置。
			LogUtil.logError("KeepAccountActivity", "SCROLL_STATE_IDLE");
			if (this.firstVisibleItem < 0 || this.visibleItemCount < 0 || this.totalItemCount < 0) {
				return;
			}
			// Each listener adjusts only its own tab's list, and only while that list is visible.
			if (tabType == 1 && activity.payoutList.getVisibility() == View.VISIBLE) {
				int direction = activity.payoutList.getSwipeDirection();
				int lvHeight = activity.payoutList.getHeight();
				// Any direction other than 0 or 1 leaves the list where it stopped.
				if (direction == 0) { // 向下
					LogUtil.logError("KeepAccountActivity", "\u5411\u4e0b\u6eda\u52a8");
					// 可见item的总高度超出列表高度时才需要调整。
					if (this.visibleItemCount * activity.listItemHeight > lvHeight) {
						activity.payoutList.smoothScrollToPosition(firstVisibleItem);
					}
				} else if (direction == 1) { // 向上
					LogUtil.logError("KeepAccountActivity", "\u5411\u4e0a\u6eda\u52a8");
					// 可见item的总高度超出列表高度时才需要调整。
					if (this.visibleItemCount * activity.listItemHeight > lvHeight) {
						// This is the index of the last visible item: with first 10 and 6 visible
						// it is 10 + 6 - 1 = 15.
						int position = this.firstVisibleItem + this.visibleItemCount - 1;
						activity.payoutList.smoothScrollToPosition(position);
					}
				}
			} else if (tabType == 2 && activity.incomeList.getVisibility() == View.VISIBLE) {
				int direction = activity.incomeList.getSwipeDirection();
				int lvHeight = activity.incomeList.getHeight();
				if (direction == 0) { // 向下
					LogUtil.logError("KeepAccountActivity", "\u5411\u4e0b\u6eda\u52a8");
					// 可见item的总高度超出列表高度时才需要调整。
					if (this.visibleItemCount * activity.listItemHeight > lvHeight) {
						activity.incomeList.smoothScrollToPosition(firstVisibleItem);
					}
				} else if (direction == 1) { // 向上
					LogUtil.logError("KeepAccountActivity", "\u5411\u4e0a\u6eda\u52a8");
					// 可见item的总高度超出列表高度时才需要调整。
					if (this.visibleItemCount * activity.listItemHeight > lvHeight) {
						int position = this.firstVisibleItem + this.visibleItemCount - 1;
						activity.incomeList.smoothScrollToPosition(position);
					}
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// 手指在屏幕上滚动时被激发。
			LogUtil.logError("KeepAccountActivity", "SCROLL_STATE_TOUCH_SCROLL");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			// 滑屏离开时即被激发。
			LogUtil.logError("KeepAccountActivity", "SCROLL_STATE_FLING");
			break;
		}
	}
}
