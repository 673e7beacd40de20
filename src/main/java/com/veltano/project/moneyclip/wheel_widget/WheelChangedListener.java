/*
 * Callback interface that WheelView's doScroll calls each time scrolling changes the current
 * index.
 */
package com.veltano.project.moneyclip.wheel_widget;

/**
 * Told each time scrolling moves a wheel's current item (old and new index).
 */
public interface WheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
