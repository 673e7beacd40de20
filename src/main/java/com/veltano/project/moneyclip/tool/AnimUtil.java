/*
 * Builds TranslateAnimation objects from four float deltas, with either a given duration or a
 * default of 500 ms.
 */
package com.veltano.project.moneyclip.tool;

import android.view.animation.TranslateAnimation;

public class AnimUtil {
	public static TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta){
		return createTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, 500L);
	}
	
	public static TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration){
		// The four-float constructor treats the deltas as absolute pixel offsets from the view's
		// own position.
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setDuration(duration);
		return animation;
	}
}
