package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.swipe_menu_listview.OnMenuCreateListener;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenu;

class HomeSwipeMenuClickListener implements OnMenuCreateListener{
	final HomeActivity activity;
	
	HomeSwipeMenuClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		// Type 0 gets the delete menu and type 1 the confirm menu; any other type gets nothing
		// added here.
		switch (menu.getType()) {
			case 0:
				HomeActivity.addDeleteMenu(activity, menu);
				break;
	        
			case 1: 
				HomeActivity.addConfirmMenu(activity, menu);
				break;
				
			default:
				break;
		}
	}
}
