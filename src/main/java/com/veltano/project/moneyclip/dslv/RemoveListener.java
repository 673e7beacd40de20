package com.veltano.project.moneyclip.dslv;

/**
 * Called when an item is removed by a drag-sort removal.
 */
public interface RemoveListener {
    /**
     * which is the value the list view passes for the removed item.
     */
    public void onRemove(int which);
}
