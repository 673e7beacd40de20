/*
 * Gives every touch on the second month grid to the shared gestureDetector. It returns false so
 * the grid keeps its own touch handling.
 */
package com.veltano.project.moneyclip.activity;

import android.view.MotionEvent;
import android.view.View;

class HomeMonthGrid2TouchListener implements View.OnTouchListener{
	final HomeActivity activity;
	
	HomeMonthGrid2TouchListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
