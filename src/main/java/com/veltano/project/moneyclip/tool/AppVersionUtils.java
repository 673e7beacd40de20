package com.veltano.project.moneyclip.tool;

import android.content.Context;

import com.veltano.project.moneyclip.app.MoneyClipApplication;

public class AppVersionUtils {
	/** The installed version code (0 when unknown). */
	public static int getVersionCode() {
		try {
			Context app = MoneyClipApplication.getInstance();
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			LogUtil.logException("AppVersionUtils", e);
			return 0;
		}
	}
}
