/*
 * Custom view that, once guide parameters are present, strokes a circle or rectangle in a 2-pixel
 * anti-aliased line of the configured border color, then draws an optional bitmap at its
 * configured position; with no parameters it draws only the base view.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class HighlightView extends View {
	private GuideParams guideParams;
	
	public HighlightView(Context context) {
		super(context);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (guideParams != null) {
			Paint paint = new Paint();
			// Color.parseColor throws IllegalArgumentException if the border color string cannot
			// be parsed.
			paint.setColor(Color.parseColor(guideParams.getBorderColor()));	
			paint.setAntiAlias(true);// 设置画笔的锯齿效果
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2.0f);

			// Shape 1 selects the circle from center and radius; any other value falls back to the
			// rectangle bounds.
			if (guideParams.getShape() == 1) {
				canvas.drawCircle(guideParams.getCenterX(), guideParams.getCenterY(), guideParams.getRadius(), paint);
			} else {
				canvas.drawRect(guideParams.getLeft(), guideParams.getTop(), guideParams.getRight(), guideParams.getBottom(), paint);
			}
			
			if (guideParams.getBitmap() != null) {
				Paint drawPaint = new Paint();
				drawPaint.setAntiAlias(true);
				canvas.drawBitmap(guideParams.getBitmap(), guideParams.getBitmapLeft(), guideParams.getBitmapTop(), drawPaint);
			}
		}
	}
}
