package com.veltano.project.moneyclip.activity;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

import com.veltano.project.moneyclip.tool.LogUtil;

class PiechartGestureListener extends SimpleOnGestureListener {

	final PiechartActivity activity;
	
	PiechartGestureListener(PiechartActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		LogUtil.logInfo("PiechartActivity", "onFling()");
		// Needs over 50 px of horizontal travel and |velocityX| above |velocityY|. E.g. x 300 to 200
		// is a left fling, which moves to the next month.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > Math.abs(velocityY)) {
			LogUtil.logInfo("PiechartActivity", "onFling() --- left");
			// 切换到下个月
			activity.switchMonth(1);
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > Math.abs(velocityY)) {
			LogUtil.logInfo("PiechartActivity", "onFling() --- right");
			// 切换到上个月
			activity.switchMonth(-1);
		}
		// Returns false in every case.
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		LogUtil.logInfo("PiechartActivity", "onSingleTapConfirmed()");
		return false;
	}
}
