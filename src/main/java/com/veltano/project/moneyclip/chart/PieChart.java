/*
 * Draws an animated pie as three stacked children in one square FrameLayout of side 2 × radius: a
 * ring view, a slice view and a centre label. Callers build PieSlice lists with buildSlices, pass
 * them to setSlices, then call start. A daemon Timer ticks through AnimationHandler, and each
 * animateStep widens the drawn sweep by 12 degrees. slicesUpTo rewrites sweepAngle on the caller's
 * PieSlice objects in place before handing them to PieSliceView.
 */
package com.veltano.project.moneyclip.chart;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PieChart extends FrameLayout {
  private int radius;
  private int innerRadius;
  
  private String ringColor = null;
  private String centerColor = null;
  
  private PieRingView ringView = null;
  private PieChartLabel centerView = null;
  private PieSliceView sliceView = null;
  
  private int sliceInset;
  
  private int width, height;
  
  /**
   * 30 steps of 360 / 30 = 12 degrees each, so the full circle is reached on step 30.
   */
  private int steps = 30;
  private float totalAngle = 360.0f;
  private float stepAngle = (totalAngle / steps);
  private int currentStep = 1;
  
  private List slices = null;
  private Timer timer = null;
  
  /**
   * Built with the no-argument Handler constructor, so it delivers ticks on the thread that
   * constructs the chart.
   */
  Handler handler = new AnimationHandler(this);

  public PieChart(Context context, int radius, int innerRadius, int sliceInset, 
      String ringColor, String centerColor) {
    super(context);
    this.radius = radius;
    this.innerRadius = innerRadius;
    this.sliceInset = sliceInset;
    this.ringColor = ringColor;
    this.centerColor = centerColor;
    width = radius * 2;
    height = radius * 2;
    initChildren();
  }
  
  // 根据currentAngle，得到所有到它为止的饼块
  private List slicesUpTo(float currentAngle) {
    // Slice values are compared with currentAngle as degrees; when currentAngle is past the sum of
    // all values, the method returns null.
    if (StringUtils.isEmpty(slices)) return null;

    // 定位最多需要的饼块索引
    int maxIndex = -1;
    float angle = 0.0f;
    for (int i = 0; i < slices.size(); i++) {
      angle += ((PieSlice)slices.get(i)).value;
      if (currentAngle <= angle) {// 到第i块了，其值已加过，所以i块为最前半步
        maxIndex = i;
        break;
      }
    }
    if (maxIndex == -1) return null;
    
    // 得到到max饼块为止的所有饼块列表
    List<PieSlice> pieSlices = new ArrayList<PieSlice>();
    float initAngle = 0.0f;
    // Example with values 90 and 270 at currentAngle 120: slice 0 ends at 90 and slice 1 at 360,
    // so maxIndex is 1; slice 0 keeps sweep 90 and slice 1 gets 120 - 90 = 30.
    for (int i = 0; i <= maxIndex; i++) {
      PieSlice slice = (PieSlice)slices.get(i);
      if (i == maxIndex) {
        slice.sweepAngle = currentAngle - initAngle;
      } else {
        slice.sweepAngle = slice.value;
        initAngle = initAngle + slice.value;
      }
      pieSlices.add(slice);
    }
    return pieSlices;
  }
  
  /**
   * Returns null for empty lists or mismatched sizes. The first slice starts at -135 degrees and
   * each later one starts where the previous ended, so values 90 and 270 give starts -135 and -45.
   * Values must be Float and colors String, or the casts throw ClassCastException.
   */
  public static List buildSlices(List values, List colors) {
    List slices = null;

    if (StringUtils.isEmpty(values) || StringUtils.isEmpty(colors)
        || values.size() != colors.size()) {
      return null;
    }

    slices = new ArrayList<PieSlice>();
    float startAngle = 0.0f;
    float value = 0.0f;
    for (int i = 0; i < values.size(); i++) {
      if (i == 0) {
        startAngle = -135;
      } else {
        startAngle = startAngle + value;
      }
      value = (Float) values.get(i);

      PieSlice slice = new PieSlice();
      slice.startAngle = startAngle;
      slice.value = value;
      slice.color = (String) colors.get(i);
      slices.add(slice);
    }
    return slices;
  }

  private void initChildren() {
    setLayoutParams(new FrameLayout.LayoutParams(width, height));
    ringView = new PieRingView(getContext(), radius, ringColor);
    addView(ringView);
    
    sliceView = new PieSliceView(getContext(), radius, sliceInset);
    addView(sliceView);
    
    centerView = new PieChartLabel(getContext(), radius, innerRadius, centerColor);
    this.addView(centerView);
  }
  
  private void startAnimation() {
    // Daemon timer: first tick after 300 ms, then every 16 ms until stopAnimation cancels it.
    timer = new Timer(true);
    timer.schedule(new AnimationTask(this), 300, 16);
  }
  
  private void stopAnimation() {
    // Nulling the field lets start build a fresh Timer, since a cancelled Timer cannot be
    // scheduled again.
    if (timer != null) {
      try {
        timer.cancel();
        timer = null;
      } catch (Exception e) {
        LogUtil.logException("PieChart", e);
      }
    }
  }
  
  // 动画逻辑：表现currentStep之前的饼块。当前步为currentAngle
  final void animateStep() {
    // Step 31 is the first past steps, so it cancels the timer and draws nothing.
    if (currentStep > steps) {
      stopAnimation();
      return;
    }
    float currentAngle = currentStep * stepAngle;
    List posSlices = slicesUpTo(currentAngle);
    if (!StringUtils.isEmpty(posSlices)) {
      sliceView.setSlices(posSlices);
    }
    currentStep++;
  }

  public void clear() {
    // Only shows the empty disc again; a running animation keeps going and its next step sets
    // slices again.
    if (sliceView != null) {
      sliceView.clearSlices();
    }
  }
  
  public void setSlices(List slices) {
    this.slices = slices;
  }
  
  public void start() {
    if (!StringUtils.isEmpty(slices)) {
      stopAnimation();
      currentStep = 1;// 重置动画步骤，必须！
      startAnimation();
    }
  }
  
  public void stop() {
    stopAnimation();
  }
  
  public void setLabels(String title, String value, int titleTextSize, int valueTextSize,
      String titleColor, String valueColor) {
    if (centerView != null) {
      centerView.setLabels(title, value, titleTextSize, valueTextSize, titleColor, valueColor);
    }
  }
}
