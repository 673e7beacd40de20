/*
 * Adapts an object array to the wheel's item interface.
 */
package com.veltano.project.moneyclip.wheel_widget;

/**
 * Wheel items taken from an array (labels, years, minutes...); each shows as its toString().
 */
public class ArrayWheelAdapter implements WheelAdapter {

	private final Object[] items;

	public ArrayWheelAdapter(Object[] items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes and null entries give null, and a null array counts as empty.
		if (index < 0 || index >= getItemCount() || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}
}
