package com.veltano.project.moneyclip.dslv;

import android.database.Cursor;

/**
 * Provides the text for a cursor row.
 */
public interface CursorTextProvider {

    /**
     * @return the text for the row the cursor points at.
     */
    public CharSequence getText(Cursor c);

}
