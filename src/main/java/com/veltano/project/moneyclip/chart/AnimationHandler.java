/*
 * Runs the chart's animateStep for message 0 on the handler's thread, so timer ticks update views
 * there; other codes are ignored.
 */
package com.veltano.project.moneyclip.chart;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
  final PieChart chart;
  
  AnimationHandler(PieChart chart) {
    this.chart = chart;
  }

  @Override
  public void handleMessage(final Message msg) {
    switch (msg.what) {
    case 0:
      chart.animateStep();
      break;
    default:
    }
  }
}
