package com.veltano.project.moneyclip.swipe_menu_listview;

/**
 * Told when a menu button is tapped: the list row, the row's menu and the button index.
 */
public interface OnSwipeMenuButtonClickListener {
	void onButtonClick(int position, SwipeMenu menu, int index);
}
