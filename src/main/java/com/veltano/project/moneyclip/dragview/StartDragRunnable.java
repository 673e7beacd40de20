package com.veltano.project.moneyclip.dragview;

import android.view.View;

/**
 * Starts a drag: marks the grid as dragging, vibrates, hides the pressed
 * item and creates the drag image.
 */
class StartDragRunnable implements Runnable {

	final DragGridView gridView;

	StartDragRunnable(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		// Set before the image is created, so touch handling treats later moves as a drag.
		gridView.isDragging = true; // Finally drag!
		gridView.vibrator.vibrate(50);
		// The item is made invisible, not removed, so its slot stays in the layout.
		gridView.startDragItemView.setVisibility(View.INVISIBLE);
		gridView.createDragImage(gridView.dragBitmap, gridView.downX, gridView.downY);
	}
}
