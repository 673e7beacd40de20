/*
 * Shows the crash tip toast from a new thread, preparing a Looper because Toast needs one on the
 * calling thread, then looping so the toast can be displayed.
 */
package com.veltano.project.moneyclip.app;

import android.os.Looper;
import android.widget.Toast;

import com.veltano.project.moneyclip.R;

class CrashToastThread extends Thread {
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashHandler) {
        super();
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.appContext, crashHandler.appContext.getString(R.string.app_break_tip),
                Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
