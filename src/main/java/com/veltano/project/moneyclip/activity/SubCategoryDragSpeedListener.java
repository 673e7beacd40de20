/*
 * Sets auto-scroll speed while dragging in the sub-category list.
 */
package com.veltano.project.moneyclip.activity;

import com.veltano.project.moneyclip.dslv.DragScrollProfile;

class SubCategoryDragSpeedListener implements DragScrollProfile {
    final SettingSubCategoryActivity activity;

    SubCategoryDragSpeedListener(SettingSubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public float getSpeed(float w, long t) {
        // Above 0.8, speed is item count / 0.001 (12 items give 12000); otherwise 10 × w (0.5
        // gives 5).
        if (w > 0.8f) {
            return activity.adapter.getCount() / 0.001f;
        }
        return 10.0f * w;
    }
}
