/*
 * Turns messages into hint pop-ups on the category editor: what code 0 shows the icon tip, code 1
 * shows the color tip, and any other code is ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;

class CategoryEditorHandler extends Handler {

    final CategoryEditorActivity activity;

    CategoryEditorHandler(CategoryEditorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                activity.showIconTip();
                break;
            }
            case 1: {
                activity.showColorTip();
                break;
            }
        }
    }
}
