package com.veltano.project.moneyclip.dragview;

/**
 * Callbacks through which the drag grid tells its adapter which item to hide
 * and how items were moved.
 */
public interface DragListener {

    /**
     * 'AdapterView.INVALID_POSITION' (-1) hides no item.
     */
    void setHiddenPosition(int startPosition);
    /**
     * Moves one item and shifts the items between the two positions by one slot.
     */
    void onItemMoved(int fromPosition, int toPosition);
}
