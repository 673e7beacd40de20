/*
 * Runs chart-screen updates on the handler's thread: code 1 carries the report built by
 * PolylineDataThread, and code 0 slides the animation view out to the right.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;

import com.veltano.project.moneyclip.model.Report;

class PolylineHandler extends Handler {

    final PolylineActivity activity;

    PolylineHandler(PolylineActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: { //请求数据完成，显示
                activity.hideRequestWait();
                Report report = (Report) msg.obj;
                // A null report only clears the wait indicator; the chart is left as it was.
                if (report != null) {
                    activity.showReport(report);
                }
                break;
            }
            case 0: {
                // Moves from x offset 0 to the view's own width over 500 ms;
                // PolylineSlideOutListener then sets the view GONE when the animation ends.
                TranslateAnimation animation = new TranslateAnimation(0, activity.animationView.getWidth(), 0, 0);
                animation.setDuration(500);
                animation.setAnimationListener(new PolylineSlideOutListener(this));
                activity.animationView.startAnimation(animation);
                break;
            }
        }
    }
}
