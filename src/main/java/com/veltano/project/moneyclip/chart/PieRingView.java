package com.veltano.project.moneyclip.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import com.veltano.project.moneyclip.tool.BitmapUtil;

/**
 * The disc of the ring colour behind the slices; where the slices are inset it shows as a ring.
 */
public class PieRingView extends View {
  private int radius;
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public PieRingView(Context context, int radius, String ringColor) {
    super(context);
    this.radius = radius;
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(BitmapUtil.parseColorSafely(ringColor));
    setLayoutParams(new FrameLayout.LayoutParams(radius * 2, radius * 2));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawCircle(radius, radius, radius, paint);
  }
}
