/*
 * Builds the pie chart's centre label: a square of side 2 × radius that centres an inflated inner
 * block holding a title and a value text. setLabels fills, styles or hides the two texts, and it
 * relies on buildLayout having run in the constructor.
 */
package com.veltano.project.moneyclip.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

public class PieChartLabel extends LinearLayout {
  private int radius;
  private int innerRadius;
  
  private TextView titleView, valueView;
  
  private String centerColor = null;
  
  public PieChartLabel(Context context, int radius, int innerRadius, String centerColor) {
    super(context);
    this.radius = radius;
    this.innerRadius = innerRadius;
    this.centerColor = centerColor;
    buildLayout();
  }
  
  /**
   * The label fills the chart's square and centres an inner block of 2 × innerRadius. The circle
   * background is set only when createColorCircle returns a bitmap.
   */
  private void buildLayout() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(radius * 2, radius * 2);
    setLayoutParams(params);
    this.setGravity(Gravity.CENTER);

    // The block is inflated with no parent, so it has no layout params until the
    // LinearLayout.LayoutParams below are set.
    LinearLayout layout = (LinearLayout) View
        .inflate(getContext(), R.layout.pie_chart_top, null);
    // For example, innerRadius 30 gives a 60 × 60 centre block.
    LayoutParams layoutParams = new LayoutParams(innerRadius * 2, innerRadius * 2);
    layout.setLayoutParams(layoutParams);
    
    Bitmap bitmap = BitmapUtil.createColorCircle(centerColor, innerRadius);
    if (bitmap != null) {
      BitmapDrawable drawable = new BitmapDrawable(bitmap);
      layout.setBackgroundDrawable(drawable);
    }
    
    // Both ids must exist in pie_chart_top, since setLabels uses these views without null checks.
    titleView = (TextView) layout.findViewById(R.id.pie_chart_text);
    valueView = (TextView) layout.findViewById(R.id.pie_chart_num);
    addView(layout);
  }
  
  public void setLabels(String title, String value, int titleTextSize, int valueTextSize, 
      String titleColor, String valueColor) {
    // Each text is handled on its own. An empty string hides it with GONE so it takes no space.
    // Otherwise its colour, size in sp and text are set and it is shown again.
    if (StringUtils.isEmpty(title)) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setTextColor(BitmapUtil.parseColorSafely(titleColor));
      titleView.setTextSize(titleTextSize);
      titleView.setText(title);
      titleView.setVisibility(View.VISIBLE);
    }
    
    if (StringUtils.isEmpty(value)) {
      valueView.setVisibility(View.GONE);
    } else {
      valueView.setTextColor(BitmapUtil.parseColorSafely(valueColor));
      valueView.setTextSize(valueTextSize);
      valueView.setText(value);
      valueView.setVisibility(View.VISIBLE);
    }
  }
}
