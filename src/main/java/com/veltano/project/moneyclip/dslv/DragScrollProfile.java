package com.veltano.project.moneyclip.dslv;

/**
 * Speed of the auto-scroll while a dragged row is held near the top or bottom edge.
 */
public interface DragScrollProfile {
    /**
     * @param w how deep the row is in the edge region, 0 (just entered) to 1 (at the edge).
     * @param t milliseconds since the last scroll step.
     * @return scroll speed in pixels per millisecond.
     */
    public float getSpeed(float w, long t);
}
