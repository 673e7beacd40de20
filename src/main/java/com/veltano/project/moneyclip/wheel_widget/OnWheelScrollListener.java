/*
 * A callback pair for the start and the end of a wheel's scroll, each given the WheelView
 * concerned.
 */
package com.veltano.project.moneyclip.wheel_widget;

/**
 * Told when the user starts moving a wheel and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
