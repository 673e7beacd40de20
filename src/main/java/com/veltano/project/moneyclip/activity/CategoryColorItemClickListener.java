/*
 * Reacts to a tap in the category editor's color grid. It records the picked color on the activity
 * and moves the grid highlight. It then redraws the icon preview and the icon grid in that color.
 */
package com.veltano.project.moneyclip.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.veltano.project.moneyclip.image_cache.ImageCacheManager;

class CategoryColorItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryEditorActivity activity;

    CategoryColorItemClickListener(CategoryEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.colorName = (String) activity.colorAdapter.getItem(position);
        activity.colorAdapter.setSelectedIndex(position);

        // The preview is always drawn in the inactive state (false), using the activity's current
        // iconName.
        Bitmap bmp = ImageCacheManager.getInstance().loadStateIcon(activity.getApplicationContext(), activity.iconName, activity.colorName, false);
        activity.iconView.setImageBitmap(bmp);
        // iconAdapter may be null, so the icon grid is recolored only when it exists.
        if (activity.iconAdapter != null) {
            activity.iconAdapter.setColor(activity.colorName);
        }
    }
}
