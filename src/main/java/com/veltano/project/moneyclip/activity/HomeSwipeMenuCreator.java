/*
 * Builds each swipe menu by the row's view type. Type 0 gets addDeleteMenu, type 1 gets
 * addConfirmMenu, and any other type gets no buttons from this creator.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.swipe_menu_listview.OnMenuCreateListener;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenu;

class HomeSwipeMenuCreator implements OnMenuCreateListener{
	final HomeActivity activity;
	
	HomeSwipeMenuCreator(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		switch (menu.getViewType()) {
			case 0:
				activity.addDeleteMenu(menu);
				break;
	        
			case 1: 
				activity.addConfirmMenu(menu);
				break;
				
			default:
				break;
		}
	}
}
