/*
 * Maps swipe-menu button taps on the reminder list to delete or confirm actions on the Transaction
 * in that row, chosen by the button index and the menu's view type.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.swipe_menu_listview.OnSwipeMenuButtonClickListener;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenu;

class RemindRecordMenuSelectListener implements OnSwipeMenuButtonClickListener {

    final RemindRecordActivity activity;

    RemindRecordMenuSelectListener(RemindRecordActivity activity) {
        this.activity = activity;
    }

    public void onButtonClick(int position, SwipeMenu menu, int index) {
        Transaction transaction = (Transaction) activity.adapter.getItem(position);
        switch (index) {
            case 0: {
                // For menus of view type 0, the first button deletes; for any other type, the
                // first button confirms and the second deletes.
                if (menu.getViewType() == 0) {
                    activity.deleteRecord(transaction);
                } else {
                    activity.confirmRecord(transaction);
                }
                break;
            }
            case 1: {
                activity.deleteRecord(transaction);
                break;
            }
        }
    }
}
