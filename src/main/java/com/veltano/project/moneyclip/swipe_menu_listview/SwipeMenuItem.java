package com.veltano.project.moneyclip.swipe_menu_listview;

import android.content.Context;
import android.graphics.Color;

/**
 * One menu button: background drawable, width and title, all in pixels.
 */
public class SwipeMenuItem {
	private int background = 0;
	private int width = 0;
	private String title = null;
	private int titleSize = 0;
	private int titleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
	}

	/**
	 * Sets the background drawable resource.
	 */
	public void setBackground(int resId) {
		background = resId;
	}

	public int getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The size is in pixels, as callers pass getDimensionPixelSize values.
	 */
	public void setTitleSize(int size) {
		titleSize = size;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public int getTitleColor() {
		return titleColor;
	}
}
