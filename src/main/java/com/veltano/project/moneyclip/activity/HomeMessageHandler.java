package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;

/**
 * No looper is passed, so messages run on the looper of the thread that created this handler.
 */
class HomeMessageHandler extends Handler {

    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes not listed below are ignored; 101 only clears exitPending.
            case 101:
                activity.exitPending = false;
                break;
            case 201:
                activity.showAddGuide();
                break;
            // Codes 202, 203, 204 and 211 share showGuideTip, which receives the message code
            // itself.
            case 202:
                activity.showGuideTip(202);
                break;
            case 203:
                activity.showGuideTip(203);
                break;
            case 204:
                activity.showGuideTip(204);
                break;
            case 205:
                activity.showPieGuide();
                break;
            case 206:
                activity.showPolyGuide();
                break;
            case 207:
                activity.showPayoutGuide();
                break;
            case 208:
                activity.showBalanceGuide();
                break;
            case 209:
                activity.showWarningGuide();
                break;
            case 210:
                activity.showOverGuide();
                break;
            case 211:
                activity.showGuideTip(211);
                break;
        }
    }
}
