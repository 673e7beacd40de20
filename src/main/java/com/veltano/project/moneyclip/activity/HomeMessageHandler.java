/*
 * Runs home-screen actions posted as messages, dispatching on msg.what. One code clears the
 * activity's exitPending flag, and the rest call the activity's guide methods. Four of those go
 * through the shared showGuideTip, which receives the code itself. Built with the no-argument
 * Handler constructor, it delivers on the Looper of the thread that creates it.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandler extends Handler {

    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed are dropped without effect.
        switch (msg.what) {
            // The literal 101 differs from every HomeActivity constant below, since duplicate case
            // labels would not compile.
            case 101:
                activity.exitPending = false;
                break;
            case HomeActivity.MSG_ADD:
                activity.showAddGuide();
                break;
            case HomeActivity.MSG_EDIT:
                activity.showGuideTip(HomeActivity.MSG_EDIT);
                break;
            case HomeActivity.MSG_DELETE:
                activity.showGuideTip(HomeActivity.MSG_DELETE);
                break;
            case HomeActivity.MSG_CONFIRM:
                activity.showGuideTip(HomeActivity.MSG_CONFIRM);
                break;
            case HomeActivity.MSG_PIECHART:
                activity.showPieGuide();
                break;
            case HomeActivity.MSG_POLYLINE:
                activity.showPolyGuide();
                break;
            case HomeActivity.MSG_PAYOUTBAR:
                activity.showPayoutGuide();
                break;
            case HomeActivity.MSG_WARNING1:
                activity.showBalanceGuide();
                break;
            case HomeActivity.MSG_WARNING2:
                activity.showWarningGuide();
                break;
            case HomeActivity.MSG_WARNING3:
                activity.showOverGuide();
                break;
            case HomeActivity.MSG_REMARK:
                activity.showGuideTip(HomeActivity.MSG_REMARK);
                break;
        }
    }
}
