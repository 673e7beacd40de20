/*
 * Receives the new toggle state and whether a touch, rather than code, caused it.
 */
package com.veltano.project.moneyclip.view;

public interface ToggleListener {
	void onToggle(boolean checked, boolean fromUser);
}
