package com.veltano.project.moneyclip.swipe_menu_listview;

/**
 * Fills the menu of a row; called once for each row view that SwipeMenuListView builds, with the
 * row's view type already set on the menu.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
