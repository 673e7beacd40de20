/*
 * Every method checks the public enabled flag, which starts false, before passing the message to
 * android.util.Log, so nothing is printed until the flag is set.
 */
package com.veltano.project.moneyclip.tool;

import android.util.Log;

/**
 * Log wrappers; they print only while enabled. When disabled the app installs its crash handler.
 */
public class LogUtil {
	public static boolean enabled = false;

	public static void logException(String tag, Throwable t) {
		if (enabled) {
			Log.e(tag, String.valueOf(t), t);
		}
	}

	public static void error(String tag, Throwable t) {
		logException(tag, t);
	}

	public static void logError(String tag, String msg) {
		if (enabled) {
			// String.valueOf turns a null message into the text null before it reaches Log.
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void logInfo(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
