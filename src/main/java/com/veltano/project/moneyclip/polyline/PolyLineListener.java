package com.veltano.project.moneyclip.polyline;

/**
 * Told of every tap on a PolyLineView, inside the plotted area or not; x and y are in the view's
 * own coordinates.
 */
public interface PolyLineListener {

	void onPolyLineClick(int x, int y);
}
