package com.veltano.project.moneyclip.swipe_menu_listview;

/**
 * The menu creator under the name the row listeners implement.
 */
public interface OnMenuCreateListener extends SwipeMenuCreator {
}
