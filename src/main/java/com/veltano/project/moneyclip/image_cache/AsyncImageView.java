/*
 * Holds the request settings for one image, the url, target width and height, decode type,
 * extension flag and background mode, which ImageCacheManager reads when it loads the image.
 * onBitmapLoaded accepts a finished bitmap only if it still matches the current url. It then posts
 * the display step to the UI thread of the attached activity.
 */
package com.veltano.project.moneyclip.image_cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veltano.project.moneyclip.tool.StringUtils;

public class AsyncImageView extends ImageView {
	
	public Activity activity = null;
	public String url = null;
	public int width = 0;
	public int height = 0;
	public int imageType = 1;
	public boolean keepExtension = false;
	public boolean showAsBackground = false;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void onBitmapLoaded(String url, Bitmap bitmap) {
		if (StringUtils.isEmpty(url) || bitmap == null) return;
		
		// The view may have been given a new url since the request was made, so a result for the
		// old url is dropped here.
		if (!url.equals(this.url)) return;
		
		// When no activity is attached, the bitmap is silently ignored.
		if (activity != null) {
			activity.runOnUiThread(new ImageViewUpdater(this, bitmap));
		}
	}
}
