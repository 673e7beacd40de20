/*
 * Single-method callback taking no arguments and returning nothing, used to signal a dismissal.
 */
package com.veltano.project.moneyclip.view;

public interface DismissListener {
	void onDismiss();
}
