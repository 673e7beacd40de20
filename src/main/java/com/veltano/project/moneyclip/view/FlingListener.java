package com.veltano.project.moneyclip.view;

/**
 * WeekDateView calls this on a fast horizontal swipe.
 */
public interface FlingListener {
	// 1 for a fling to the right, 0 for a fling to the left
	void onFling(int type);
}
