/*
 * Read-only source of a wheel's item count and of each item's text.
 */
package com.veltano.project.moneyclip.wheel_widget;

/**
 * Items shown by a WheelView: a count and the text of each index.
 */
public interface WheelAdapter {

	int getItemCount();

	String getItem(int index);
}
