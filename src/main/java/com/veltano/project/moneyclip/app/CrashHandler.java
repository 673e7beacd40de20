/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it builds a text
 * report of app and device details plus stack traces, records an analytics event and sends the
 * report. It then shows a toast from a separate thread, waits briefly and ends the process. init
 * must run before any crash so appContext is set; the handler it replaces is saved in
 * defaultHandler.
 */
package com.veltano.project.moneyclip.app;

import android.content.Context;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.AnalyticsTracker;
import com.veltano.project.moneyclip.tool.DeviceInfo;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.UrlUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Global exception handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    /**
     * Gets crash handler instance
     */
    public static CrashHandler getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    Context appContext;
    public Thread.UncaughtExceptionHandler defaultHandler;

    // 保证只有一个CrashHandler实例
    private CrashHandler() {
    }

    private String buildCrashReport(Context context, Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // If gathering any detail throws, the exception is logged and whatever was appended so far
        // is returned.
        try {
            sb.append("APP_NAME:").append(context.getString(R.string.app_name)).append("\n");
            sb.append("APP_CHANNEL:").append(UrlUtil.getChannel()).append("\n");
            sb.append("APP_VERSION:").append(UrlUtil.getVersionName()).append("\n");
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            sb.append("PHONE_MODEL:" + deviceInfo.getModel() + "\n");
            sb.append("PHONE_SYSTEM_VERSION:" + deviceInfo.getDeviceVersion() + "\n");
            sb.append("PHONE_IMEI:" + deviceInfo.getImei() + "\n");

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);
            // Walks the cause chain, writing each cause's trace into the same writer after the
            // top-level trace.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            sb.append(stringWriter.toString());
            printWriter.close();
        } catch (Exception e) {
            LogUtil.logException("CrashHandler", e);
        }
        return sb.toString();
    }

    public void init(Context context) {
        appContext = context;
        // Read before replacing it, so the earlier handler stays reachable through this field.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        try {
            String crashReport = buildCrashReport(appContext, ex);
            AnalyticsTracker.getInstance().trackEvent("app_break");
            if (!StringUtils.isEmpty(crashReport)) {
                AnalyticsTracker.getInstance().sendCrashLog(crashReport);
            }
            // The toast runs on its own thread with a Looper. The 1500 ms sleep gives it time to
            // appear before the process is killed.
            new CrashToastThread(this).start();
            Thread.sleep(1500);
            // On success nothing after these two calls runs.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Exception e) {
            LogUtil.logException("CrashHandler", e);
        }
    }

}
