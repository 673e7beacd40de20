/*
 * Adapter that, once registered on a ViewTreeObserver, forwards every global layout pass to
 * onLayoutChanged on the LayoutMonitor given at construction.
 */
package com.veltano.project.moneyclip.tool;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LayoutMonitor owner;

    LayoutListener(LayoutMonitor monitor){
        this.owner = monitor;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.onLayoutChanged();
    }
}
