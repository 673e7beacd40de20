package com.veltano.project.moneyclip.dslv;

/**
 * Told when a dragged row is dropped: from is its old position, to its new one.
 */
public interface DropListener {
    public void onDrop(int from, int to);
}
