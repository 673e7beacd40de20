package com.veltano.project.moneyclip.swipe_menu_listview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind one row, for rows of one adapter view type.
 */
public class SwipeMenu {
	private final int viewType;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(int viewType) {
		this.viewType = viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}

	/**
	 * The adapter's getItemViewType for the row this menu belongs to.
	 */
	public int getViewType() {
		return viewType;
	}
}
