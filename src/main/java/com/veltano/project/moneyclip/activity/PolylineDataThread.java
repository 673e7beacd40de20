/*
 * Builds the polyline chart data for the activity's selected month range off the UI thread, then
 * posts the report to the activity's handler as message code 1 with the report in obj.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Message;

import com.veltano.project.moneyclip.model.Report;
import com.veltano.project.moneyclip.tool.DataCache;

class PolylineDataThread extends Thread {

    private final PolylineActivity activity;

    PolylineDataThread(PolylineActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        // Months are passed one lower than the activity stores them, e.g. a stored March (3) is
        // passed as 2.
        Report report = DataCache.getInstance().buildLineData(activity.startYear, activity.startMonth - 1, activity.endYear, activity.endMonth - 1);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = report;
        activity.handler.sendMessage(msg);
    }
}
