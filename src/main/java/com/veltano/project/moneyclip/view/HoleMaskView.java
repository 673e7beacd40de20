/*
 * Draws the guide overlay: when GuideParams are present it clips out a circle or rectangle and
 * fills the rest with the mask colour; without them only the base view is drawn.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.util.Log;
import android.view.View;

public class HoleMaskView extends View {
	/**
	 * When null, onDraw draws no mask.
	 */
	private GuideParams guideParams;
	
	public HoleMaskView(Context context) {
		super(context);
	}
	
	/**
	 * Fills everything except the hole, which is a circle for shape 1 and a rectangle otherwise.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e("=====================", "onDraw()1111");
		if (guideParams != null) {
			Log.e("=====================", "onDraw()2222");
			
			// Drawn with the default blend mode, so the transparent fill leaves the canvas
			// unchanged.
			canvas.drawColor(Color.parseColor("#00000000")); // 绘制透明色
			// Coordinates are in this view's own space.
			Path path = new Path();
			// Any shape other than 1 uses the rectangle fields.
			if (guideParams.getShape() == 1) {
				path.addCircle(guideParams.getCenterX(), guideParams.getCenterY(), guideParams.getRadius(), Path.Direction.CW);
			} else {
				path.addRect(guideParams.getLeft(), guideParams.getTop(), guideParams.getRight(), guideParams.getBottom(), Path.Direction.CW);
			}
			
			// DIFFERENCE removes the hole from the clip, so the mask colour covers only the area
			// outside it.
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			// Throws IllegalArgumentException when the mask colour text cannot be parsed.
			canvas.drawColor(Color.parseColor(guideParams.getMaskColor()));
		}
	}
}
