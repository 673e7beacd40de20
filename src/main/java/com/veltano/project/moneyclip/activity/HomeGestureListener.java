/*
 * Turns gestures on the home month grids into month changes and day selection. A mostly vertical
 * fling calls switchMonth. A confirmed single tap maps its point to a cell of whichever grid
 * visibleGrid marks, and selects that day if the cell shows totals.
 */
package com.veltano.project.moneyclip.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.veltano.project.moneyclip.model.ViewOptions;
import com.veltano.project.moneyclip.tool.LogUtil;

class HomeGestureListener extends GestureDetector.SimpleOnGestureListener{
	final HomeActivity activity;
	
	HomeGestureListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		LogUtil.logInfo("HomeActivity", "onFling()");
		
		 float x1 = e1.getX();
		 float y1 = e1.getY();
		 
		 float x2 = e2.getX();
		 float y2 = e2.getY();
		 
		 float xValue = x2 - x1;
		 float yValue = y2 - y1;
		 
		 // only mostly vertical swipes longer than 50px count
		 if (Math.abs(yValue) > Math.abs(xValue) && Math.abs(yValue) > 50) {
			 // Example: a fling from (40,100) to (70,220) gives xValue 30 and yValue 120, so it is
			 // vertical, over 50 and downward, and calls switchMonth(3); upward flings call
			 // switchMonth(2).
			 if (yValue > 0) {
				 LogUtil.logInfo("HomeActivity", "onFling() --- down");
				 activity.switchMonth(3);
			 } else {
				 LogUtil.logInfo("HomeActivity", "onFling() --- up");
				 activity.switchMonth(2);
			 }
		 }
		 
		 return false;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		LogUtil.logInfo("HomeActivity", "onSingleTapConfirmed()");
		
        int x = (int) event.getX();  
        int y = (int) event.getY();  
          
		if (activity.visibleGrid == 1) {
			int position = activity.monthGridView1.pointToPosition(x, y);
	        
			// pointToPosition gives a negative value when the point hits no item, so taps between
			// cells are ignored.
			if (position >= 0) {
		        ViewOptions itemview = (ViewOptions)activity.monthAdapter1.getItem(position);
	
		        if (itemview != null && itemview.showTotal) {
		              activity.onDaySelected(itemview);
		        }
			}
		} else {
			int position = activity.monthGridView2.pointToPosition(x, y);
	        
			if (position >= 0) {
		        ViewOptions itemview = (ViewOptions)activity.monthAdapter2.getItem(position);
	
		        if (itemview != null && itemview.showTotal) {
		              activity.onDaySelected(itemview);
		        }
			}
		}
		
		return false;
	}
}
