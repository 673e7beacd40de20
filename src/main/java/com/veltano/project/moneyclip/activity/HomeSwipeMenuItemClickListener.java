/*
 * Maps swipe-menu button taps to record actions. Here index is the list row and position is the
 * button's place within the menu.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.swipe_menu_listview.OnSwipeMenuButtonClickListener;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenu;

class HomeSwipeMenuItemClickListener implements OnSwipeMenuButtonClickListener {

	final HomeActivity activity;
	
	HomeSwipeMenuItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int index, SwipeMenu menu, int position) {
		Transaction entity = (Transaction) activity.weekAdapter.getItem(index);
		
		// On a type 0 menu, button 0 deletes. On other types, button 0 confirms and button 1
		// deletes. Any other button does nothing.
		switch (position) {
        case 0:
        	if (menu.getViewType() == 0) {
        		activity.deleteRecord(entity);
            } else{
            	activity.confirmRecord(entity);
            }
            break;
		case 1:
			activity.deleteRecord(entity);
			break;
		}
	}
}
