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

	/** Compares dotted version names number by number, so "1.10" is after "1.9". */
	public static int compareVersionNames(String first, String second) {
		String[] a = first.split("\\.");
		String[] b = second.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0;
			int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D", "")) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
}
