/*
 * Computes wheel labels from a number range without storing them.
 */
package com.veltano.project.moneyclip.wheel_widget;

/**
 * Wheel items for the whole numbers min..max; index 0 is min.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemCount() {
		// Both ends are included: 1..12 gives 12 items and index 11 is "12"; a max below min gives
		// no items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemCount()) {
			return null;
		}
		return String.valueOf(minValue + index);
	}
}
