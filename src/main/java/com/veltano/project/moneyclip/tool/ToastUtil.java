/*
 * Lazily created singleton that shows a Toast and plays the dialog sound with it. The resource-id
 * variant resolves the string and hands it to the text variant.
 */
package com.veltano.project.moneyclip.tool;

import android.content.Context;
import android.widget.Toast;

import com.veltano.project.moneyclip.R;

public class ToastUtil {
	private static ToastUtil instance = null;

	public static ToastUtil getInstance() {
		if (instance == null) {
			instance = new ToastUtil();
		}
		return instance;
	}

	public void showToast(Context context, int resId, int duration) {
		String message = context.getString(resId);
		showToast(context, message, duration);
	}

	public void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
		// SoundPlayer itself skips playback when sound is turned off in settings.
		SoundPlayer.play(context, R.raw.audio_dialog);
	}
}
