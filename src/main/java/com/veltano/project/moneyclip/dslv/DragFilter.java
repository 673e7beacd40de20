package com.veltano.project.moneyclip.dslv;

import android.database.Cursor;
import android.view.View;

/**
 * Specify which items can be dragged.
 *
 */
public interface DragFilter {

    /**
     * @return Whether the drag is approved.
     */
    public boolean canDrag(View itemView, Cursor c, int position);
}
