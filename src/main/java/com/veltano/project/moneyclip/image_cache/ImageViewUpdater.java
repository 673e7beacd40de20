/*
 * Runs on the UI thread to show a loaded bitmap in an AsyncImageView, either as its background or
 * as its image.
 */
package com.veltano.project.moneyclip.image_cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.veltano.project.moneyclip.R;

class ImageViewUpdater implements Runnable {
	
	final AsyncImageView view;
	private final Bitmap bitmap;
	
	ImageViewUpdater(AsyncImageView view, Bitmap bitmap) {
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Each branch clears the slot it does not use, so an earlier image cannot show behind or
		// over the new one.
		if (view.showAsBackground) {
			view.setImageBitmap(null);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			view.setBackgroundDrawable(drawable);
		} else {
			view.setImageBitmap(bitmap);
			view.setBackgroundResource(R.drawable.drawable_transparent);
		}
	}
}
