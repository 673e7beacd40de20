/*
 * A lazily created holder that reports the phone model, the OS release and the telephony device
 * id, reading the id through the application's TelephonyManager.
 */
package com.veltano.project.moneyclip.tool;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.veltano.project.moneyclip.app.MoneyClipApplication;

public class DeviceInfo {
	private static DeviceInfo instance = null;

	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The phone's device id; empty when it cannot be read (no permission or no phone). */
	public String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) MoneyClipApplication.getInstance()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception here, such as a refused permission, is logged and mapped to empty
			// text, so callers never get null.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			LogUtil.logException("DeviceInfo", e);
			return "";
		}
	}
}
