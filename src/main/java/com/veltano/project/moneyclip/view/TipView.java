/*
 * Tooltip layout holding an inflated bubble with up and down arrows, a close button and a text
 * view. showAt places the bubble above or below a target from the target's window location, points
 * the matching arrow at the target's horizontal center and makes this view visible; showBelow does
 * the same from the target's size alone. Both return without changes for a null target or empty
 * text. The container gets LinearLayout params when added in init, which the casts in both methods
 * rely on.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

public class TipView extends LinearLayout {
	private LinearLayout container = null;
	private ImageView upArrow = null;
	private ImageView downArrow = null;
	private ImageView closeButton = null;
	private TextView textView = null;
	/**
	 * Intrinsic width of the up arrow drawable, used to center either arrow.
	 */
	private int arrowWidth;
	/**
	 * Horizontal inset of the px16 dimension subtracted from each arrow margin.
	 */
	private int padding;
	
	public TipView(Context context) {
		super(context);
		
		init(context);
	}
	
	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	public TipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	private void init(Context context) {
		Drawable drawable = context.getResources().getDrawable(R.drawable.tip_up_arrow);
		arrowWidth = drawable.getIntrinsicWidth();
		padding = context.getResources().getDimensionPixelSize(R.dimen.px16);
		container = (LinearLayout) View.inflate(context, R.layout.tip_content, null); 
		
		upArrow = (ImageView) container.findViewById(R.id.tipUpArrow);
		downArrow = (ImageView) container.findViewById(R.id.tipDownArrow);
		closeButton = (ImageView) container.findViewById(R.id.tipCloseBtn);
		textView = (TextView) container.findViewById(R.id.tipTextView);
	
		addView(container);
	}
	
	/**
	 * Position 1 puts the bubble below the target with the up arrow; position 0 puts it above with
	 * the down arrow; any other value does nothing.
	 */
	public void showAt(View targetView, int position, int gravity, String text, int width, int screenHeight, int statusBarHeight, int leftOffset) {
		if (targetView == null || StringUtils.isEmpty(text)) {
			return;
		}
		
		// position 0: tip above the target, 1: tip below the target
		if (position != 0 && position != 1) {
			return;
		}
		
		int[] point = new int[2];
		targetView.getLocationInWindow(point);
		int x = point[0];
		// Converts the target's window y into coordinates below the status bar.
		int y = point[1] - statusBarHeight;
		
		LogUtil.logError("TipView", "x = " + x + ", y = " + point[1]);
		
		if (position == 1) {
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.GONE);
			textView.setGravity(gravity);
			// Only the below-target case renders the text as HTML; the above-target case shows it
			// as plain text.
			textView.setText(Html.fromHtml(text));
		
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) container.getLayoutParams();
			layoutParams.width = width;
			layoutParams.gravity = Gravity.TOP;
			// The bubble starts at the target's bottom edge.
			layoutParams.topMargin = y + targetView.getHeight();
			container.setLayoutParams(layoutParams);
			
			LayoutParams arrowLayoutParams = (LayoutParams) upArrow.getLayoutParams();
			// Centers the arrow on the target: x 100, width 80, padding 16, arrow width 20 and
			// leftOffset 0 give 100 + 40 - 16 - 10 = 114. leftOffset is applied only in this
			// branch.
			arrowLayoutParams.leftMargin = x + targetView.getWidth() / 2 - padding - arrowWidth / 2 + leftOffset;
			upArrow.setLayoutParams(arrowLayoutParams);
		} else {
			upArrow.setVisibility(View.GONE);
			downArrow.setVisibility(View.VISIBLE);
			textView.setGravity(gravity);
			textView.setText(text);
		
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) container.getLayoutParams();
			layoutParams.width = width;
			layoutParams.gravity = Gravity.BOTTOM;
			// This simplifies to screenHeight minus the raw window y, so the bubble's bottom meets
			// the target's top; screen height 1920 and window y 500 give 1420.
			layoutParams.bottomMargin = screenHeight - y - statusBarHeight;
			container.setLayoutParams(layoutParams);
			
			LayoutParams arrowLayoutParams = (LayoutParams) downArrow.getLayoutParams();
			arrowLayoutParams.leftMargin = x + targetView.getWidth() / 2 - padding - arrowWidth / 2;
			downArrow.setLayoutParams(arrowLayoutParams);
		}
	
		
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Uses the down arrow and bottom gravity with a bottom margin equal to the view's height;
	 * placement uses only the view's size, never its location.
	 */
	public void showBelow(View view, int textAlignment, String text, int width) {
		if (view == null || StringUtils.isEmpty(text)) {
			return;
		}
		
		upArrow.setVisibility(View.GONE);
		downArrow.setVisibility(View.VISIBLE);
		textView.setGravity(textAlignment);
		textView.setText(text);
	
		android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) container.getLayoutParams();
		layoutParams.width = width;
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.bottomMargin = view.getHeight();
		container.setLayoutParams(layoutParams);
		
		LayoutParams arrowLayoutParams = (LayoutParams) downArrow.getLayoutParams();
		arrowLayoutParams.leftMargin = view.getWidth() / 2 - padding - arrowWidth / 2;
		downArrow.setLayoutParams(arrowLayoutParams);
		
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
		}
	}
}
