/*
 * Once the fade animation ends, hides the animating image and shows a state icon built from the
 * activity's current iconName and colorName. The animation start and repeat callbacks do nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.veltano.project.moneyclip.image_cache.ImageCacheManager;

class ImageFadeInListener implements AnimationListener {

	final CategoryEditorClickListener listener;
	
	ImageFadeInListener(CategoryEditorClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		// 动画结束后隐藏动画视图，并显示新的图标
		listener.activity.animImageView.setVisibility(View.GONE);
		// The names are read when the animation ends, so a value changed while it ran is the one
		// used.
		Bitmap bm = ImageCacheManager.getInstance().loadStateIcon(
				listener.activity.getApplicationContext(), listener.activity.iconName, listener.activity.colorName, false);
		listener.activity.iconView.setImageBitmap(bm);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {}

	@Override
	public void onAnimationStart(Animation arg0) {}

}
