/*
 * Draws the pie's slices as filled wedges, or a #f0f0f0 full disc when it holds none. setSlices
 * and clearSlices only flip the data flag and call invalidate, so the drawing itself happens in
 * the next onDraw.
 */
package com.veltano.project.moneyclip.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.veltano.project.moneyclip.tool.BitmapUtil;

import java.util.List;

public class PieSliceView extends View {
  private int radius;
  private int sliceInset = 0;
  private boolean hasData = false;
  
  private List slices = null;

  public PieSliceView(Context context, int radius, int sliceInset) {
    super(context);
    this.radius = radius;
    this.sliceInset = sliceInset;
    hasData = false;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(radius * 2, radius * 2);
    this.setLayoutParams(params);
  }
  
  public void clearSlices() {
    hasData = false;
    invalidate();
  }
  
  public void setSlices(List slices) {
    this.slices = slices;
    hasData = true;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (hasData) {
      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setStyle(Paint.Style.FILL_AND_STROKE);
      // The wedge square is inset on every side: radius 100 with sliceInset 10 gives 10..190,
      // leaving a 10-pixel band.
      RectF rect = new RectF(sliceInset, sliceInset, radius * 2 - sliceInset, radius * 2
          - sliceInset);

      for (int i = 0; i < slices.size(); i++) {
        PieSlice slice = (PieSlice) slices.get(i);
        p.setColor(BitmapUtil.parseColorSafely(slice.color));
        // Angles are degrees clockwise from the 3 o'clock direction, and useCenter true closes
        // each arc to the centre as a wedge.
        canvas.drawArc(rect, slice.startAngle, slice.sweepAngle, true, p);
      }
    } else {
      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setStyle(Paint.Style.FILL_AND_STROKE);
      p.setColor(BitmapUtil.parseColorSafely("#f0f0f0"));
      canvas.drawCircle(radius, radius, radius, p);
    }
  }
}
