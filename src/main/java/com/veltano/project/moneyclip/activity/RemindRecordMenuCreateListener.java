/*
 * Links the swipe menu list of RemindRecordActivity to that activity's menu builders; this class
 * adds no items itself and hands every menu to addDeleteMenu or addConfirmMenu.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.swipe_menu_listview.OnMenuCreateListener;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenu;

class RemindRecordMenuCreateListener implements OnMenuCreateListener {

    final RemindRecordActivity activity;

    RemindRecordMenuCreateListener(RemindRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds each row's swipe menu by view type: type 0 gets a delete menu, type 1 a confirm menu,
     * and any other type gets nothing.
     */
    public void create(SwipeMenu menu) {
        switch (menu.getViewType()) {
            case 0: {
                activity.addDeleteMenu(menu);
                break;
            }
            case 1: {
                activity.addConfirmMenu(menu);
                break;
            }
        }
    }
}
