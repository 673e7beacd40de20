/*
 * Plays short sound resources through one shared MediaPlayer. It does nothing when no context is
 * given or when the sound setting in AppSettings is off, and any failure is logged.
 */
package com.veltano.project.moneyclip.tool;

import android.content.Context;
import android.media.MediaPlayer;

import com.veltano.project.moneyclip.settings.AppSettings;

public class SoundPlayer {
	private static MediaPlayer player = null;

	public static void play(Context context, int resId) {
		if(context == null){ return; }
		
		AppSettings settings = AppSettings.getInstance();
		if(!settings.isShowSound()){
			return;
		}
		
		try {
			// Any previous sound is stopped and its player released before a new one is created,
			// so at most one player is held at a time.
			if(isPlaying()){
				player.stop();
			}
			if(player != null){
				player.release();
			}
			
			player = MediaPlayer.create(context, resId);
			player.start();
		} catch (Exception e) {
			LogUtil.logException("AudioPlayer", e);
		}
	}
	
	public static boolean isPlaying(){
		return player != null && player.isPlaying();
	}
}
