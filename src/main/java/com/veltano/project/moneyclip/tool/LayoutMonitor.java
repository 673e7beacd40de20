/*
 * Turns the view's global layout passes into keyboard shown/hidden events by comparing the root
 * view's height with the view's own height.
 */
package com.veltano.project.moneyclip.tool;

import android.view.View;

/**
 * Watches a view's layouts and reports to the callback whether the soft keyboard is shown: the
 * root taller than the view by more than 300 px counts as shown. Only changes are reported.
 */
public class LayoutMonitor {

    private final View view;
    private final BoolCallback callback;
    /**
     * Null until the first layout, so the first result is always reported.
     */
    private Boolean shown = null;

    public LayoutMonitor(View view, BoolCallback callback) {
        this.view = view;
        this.callback = callback;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    void onLayoutChanged() {
        // Measured in raw pixels, not dp: a root of 1920 and a view of 1100 differ by 820, so the
        // keyboard counts as shown.
        boolean visible = view.getRootView().getHeight() - view.getHeight() > 300;
        if (shown == null || shown != visible) {
            shown = visible;
            callback.onResult(visible);
        }
    }
}
