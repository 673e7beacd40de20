/*
 * Dialog that plays a raw sound resource through SoundPlayer each time it is shown, right after
 * the base dialog appears.
 */
package com.veltano.project.moneyclip.view;

import android.app.Dialog;
import android.content.Context;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.SoundPlayer;

public class AudioDialog extends Dialog {
	public AudioDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void show() {
		super.show();
		
		SoundPlayer.play(getContext(), R.raw.audio_dialog);
	}
}
