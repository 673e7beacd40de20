/*
 * Holds a list position, -1 until setPosition is called, and a Bill set through setCategory, so
 * code handling this row can read back which entry it shows.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veltano.project.moneyclip.model.Bill;

public class CategoryItemView extends LinearLayout {

	private int position = -1;
	private Bill category = null;
	
	public CategoryItemView(Context context) {
		super(context);
	}

	public CategoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setCategory(Bill item) {
		category = item;
	}

	public Bill getCategory() {
		return category;
	}
}
