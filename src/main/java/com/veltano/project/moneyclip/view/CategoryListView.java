/*
 * Records the vertical touch coordinate on finger down and on finger up. Every event still goes to
 * the normal ListView dispatch, so scrolling behaves as usual.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.veltano.project.moneyclip.tool.LogUtil;

public class CategoryListView extends ListView {

	private int startY = 0;
	private int endY = 0;
	
	public CategoryListView(Context context) {
		super(context);
	}

	public CategoryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CategoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Reads the last recorded down/up pair: 0 when the finger moved down more than 20 pixels, 1
	 * when it moved up more than 20, otherwise -1. For example, down at 100 and up at 150 gives 0.
	 */
	public int getSwipeDirection() {
		if (Math.abs(endY - startY) > 20) {
			if (endY > startY) { // down
				return 0;
			} else {
				return 1;
			}
		}
		return -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	startY = (int) event.getY();
            LogUtil.logInfo("KeepAccountActivity", "dispatchTouchEvent -- ACTION_DOWN, down_y: " + startY);
            break;
        case MotionEvent.ACTION_UP:
        	endY   = (int) event.getY();
            LogUtil.logInfo("KeepAccountActivity", "dispatchTouchEvent -- ACTION_UP, up_y: " + endY);
            break;
        }
		
		return super.dispatchTouchEvent(event);
	}
}
