/*
 * Declares a HoleMaskView field and a HighlightView field, both null after construction; the
 * constructors only pass their arguments to FrameLayout.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaskView extends FrameLayout {

	private HoleMaskView holeMask = null;
	
	private HighlightView painter = null;
	
	public MaskView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskView(Context context) {
		super(context);
	}
	
	
}
