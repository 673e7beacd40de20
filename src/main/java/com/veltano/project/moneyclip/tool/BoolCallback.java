/*
 * Single-method callback through which code hands a boolean outcome back to its caller.
 */
package com.veltano.project.moneyclip.tool;

public interface BoolCallback {
	void onResult(boolean result);
}
