package com.veltano.project.moneyclip.dragview;

import android.view.ViewTreeObserver;

/**
 * Removes itself before the next draw, animates the items from the last drag
 * position to the new one and stores the new position.
 */
class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DragGridView gridView;
    private final ViewTreeObserver observer;
    private final int position;

    LayoutPreDrawListener(DragGridView gridView, ViewTreeObserver observer, int position) {
        this.gridView = gridView;
        this.observer = observer;
        this.position = position;
    }

    public boolean onPreDraw() {
        // Removed first so the reorder animates once per layout, not before every frame.
        observer.removeOnPreDrawListener(this);
        gridView.animateReorder(gridView.dragPosition, this.position);
        // Updated only after animating, because 'animateReorder' needs the old position as its
        // start.
        gridView.dragPosition = this.position;
        return true;
    }
}
