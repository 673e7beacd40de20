/*
 * A value holder that HoleMaskView reads when drawing the guide mask.
 */
package com.veltano.project.moneyclip.view;

import android.graphics.Bitmap;

/**
 * The hole a guide overlay leaves open: a circle (shape 1) or a rectangle, the mask and border
 * colours, and an optional picture drawn at its own position.
 */
public class GuideParams {
	/**
	 * 1 selects the circle fields (centerX, centerY, radius); any other value selects left, top,
	 * right and bottom.
	 */
	private int shape;
	private float centerX;
	private float centerY;
	private float radius;
	private float left;
	private float top;
	private float right;
	private float bottom;
	/**
	 * Colours are kept as text and must be in a form Color.parseColor accepts, since HoleMaskView
	 * parses the mask colour on each draw.
	 */
	private String maskColor = "#99000000";
	private String borderColor = "#ffffff";
	private Bitmap bitmap;
	/**
	 * The bitmap's position is kept apart from the hole's coordinates.
	 */
	private float bitmapLeft;
	private float bitmapTop;

	public int getShape() {
		return shape;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getRadius() {
		return radius;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	public String getMaskColor() {
		return maskColor;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getBitmapLeft() {
		return bitmapLeft;
	}

	public float getBitmapTop() {
		return bitmapTop;
	}
}
