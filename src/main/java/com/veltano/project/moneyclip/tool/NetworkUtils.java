/*
 * Reports whether the active network is connected, using the application's ConnectivityManager;
 * any error while asking counts as no network.
 */
package com.veltano.project.moneyclip.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veltano.project.moneyclip.app.MoneyClipApplication;

public class NetworkUtils {
	public static boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) MoneyClipApplication.getInstance()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network the info is null, so the result is false.
			return info != null && info.isConnected();
		} catch (Exception e) {
			LogUtil.logException("NetworkUtils", e);
			return false;
		}
	}
}
