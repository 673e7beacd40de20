/*
 * Each timer tick only posts message 0 to the chart's handler, so no drawing happens on the timer
 * thread.
 */
package com.veltano.project.moneyclip.chart;

import java.util.TimerTask;

class AnimationTask extends TimerTask {
  final PieChart chart;
  
  AnimationTask(PieChart chart) {
    this.chart = chart;
  }

  @Override
  public void run() {
    chart.handler.sendEmptyMessage(0);
  }
}
