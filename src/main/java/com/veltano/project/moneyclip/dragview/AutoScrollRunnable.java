/*
 * Scrolls the drag grid while the drag point stays past the top or bottom border, reposting itself
 * on the grid's handler every 25 ms.
 */
package com.veltano.project.moneyclip.dragview;

class AutoScrollRunnable implements Runnable {

	final DragGridView gridView;

	AutoScrollRunnable(DragGridView gridView) {
		this.gridView = gridView;
	}

	public void run() {
		// A point past the bottom border scrolls 20 per tick, and one past the top border scrolls
		// -20.
		int shift = 0;
		// This only clears pending posts; the border check below can post the runnable again in
		// the same run.
		if (gridView.getFirstVisiblePosition() == 0
				|| gridView.getLastVisiblePosition() == gridView.getCount() - 1)
			gridView.scrollHandler.removeCallbacks(gridView.scrollRunnable);

		if (gridView.moveY > gridView.bottomScrollBorder) {
			shift = 20;
			gridView.scrollHandler.postDelayed(gridView.scrollRunnable, 25);
		} else if (gridView.moveY < gridView.topScrollBorder) {
			shift = -20;
			gridView.scrollHandler.postDelayed(gridView.scrollRunnable, 25);
		} else {
			shift = 0;
			// Inside both borders the chain stops, and the scroll by 0 below does nothing.
			gridView.scrollHandler.removeCallbacks(gridView.scrollRunnable);
		}

		gridView.smoothScrollBy(shift, 10);
	}
}
