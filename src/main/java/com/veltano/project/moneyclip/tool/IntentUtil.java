/*
 * Launches a VIEW intent for an address from the given activity.
 */
package com.veltano.project.moneyclip.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
	/** Opens the address in a browser; empty addresses and a missing browser are ignored. */
	public static void openUrl(String url, Activity activity) {
		if (StringUtils.isEmpty(url) || activity == null) {
			return;
		}
		try {
			// Errors, such as no app being able to open the address, are only logged.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			LogUtil.logException("IntentUtil", e);
		}
	}
}
