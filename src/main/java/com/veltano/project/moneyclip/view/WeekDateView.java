/*
 * Linear layout that watches every touch passing through dispatchTouchEvent to spot horizontal
 * swipes without consuming them. It records position and time on down and, on up, reports a fling
 * to the listener when the gesture took under 800 ms, moved farther horizontally than vertically,
 * and moved more than 50 pixels horizontally.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.tool.LogUtil;

public class WeekDateView extends LinearLayout {
	private FlingListener flingListener = null;
	
	private int downX;
	private int downY;
	private int upX;
	private int upY;
	private long downTime;
	
	public WeekDateView(Context context) {
		super(context);
		
	}
	
	public WeekDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public WeekDateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
			
	}
	
	public void setFlingListener(FlingListener listener) {
		this.flingListener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			downTime = DateUtil.systemMillis();
			break;
		case MotionEvent.ACTION_UP:
			upX = (int) ev.getX();
			upY = (int) ev.getY();
			
			int dx = upX - downX;
			int dy = upY - downY;
			long touchDuration = DateUtil.systemMillis() - downTime;
			// Example: down at x 100 and up at x 40 after 300 ms with dy 10 gives dx -60, reported
			// as 0 for a left fling.
			if (flingListener != null && 
				touchDuration < 800 && 
				(Math.abs(dx) > Math.abs(dy)) && 
				Math.abs(dx) > 50) {
				if (dx > 0) {
					LogUtil.logInfo("WeekDateView", "onFling() --- right");
					
					flingListener.onFling(1);
				} else {
					LogUtil.logInfo("WeekDateView", "onFling() --- left");
					
					flingListener.onFling(0);
				}
			}
			break;
		}
		
		// Events always continue to normal dispatch, so child views still receive the whole
		// gesture.
		return super.dispatchTouchEvent(ev);
	}

}
