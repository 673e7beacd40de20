package com.veltano.project.moneyclip.tool;

import com.umeng.analytics.MobclickAgent;
import com.veltano.project.moneyclip.app.MoneyClipApplication;

/** Sends events and crash logs to the analytics SDK. */
public class AnalyticsTracker {
	private static AnalyticsTracker instance = null;

	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	public void trackEvent(String eventId) {
		MobclickAgent.onEvent(MoneyClipApplication.getInstance(), eventId);
	}

	public void sendCrashLog(String report) {
		MobclickAgent.reportError(MoneyClipApplication.getInstance(), report);
	}
}
