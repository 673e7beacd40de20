package com.veltano.project.moneyclip.chart;

// 单个饼块的模型类
public class PieSlice {
  /**
   * Degrees as used by Canvas.drawArc, measured clockwise from the positive x axis.
   */
  public float startAngle;
  // 扫过的角度
  public float sweepAngle;
  // 饼块的值
  public float value;
  // 颜色，#RRGGBB格式
  public String color;
}
