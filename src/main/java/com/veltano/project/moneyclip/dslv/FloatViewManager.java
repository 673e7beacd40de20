package com.veltano.project.moneyclip.dslv;

import android.graphics.Point;
import android.view.View;

/**
 * Builds the floating copy of the row that follows the finger during a drag.
 */
public interface FloatViewManager {
    /**
     * @return the view floated for the row at position, or null if none can be made.
     */
    public View onCreateFloatView(int position);

    /**
     * Called each time the floating view moves; position is its top-left corner, touch the finger.
     */
    public void onDragFloatView(View floatView, Point position, Point touch);

    /**
     * Called when the drag ends and the floating view is no longer shown.
     */
    public void onDestroyFloatView(View floatView);
}
