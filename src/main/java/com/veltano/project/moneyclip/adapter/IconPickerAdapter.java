/*
 * Feeds the category editor's icon grid from an array of icon names, tinting every cell with one
 * shared color. The selected cell is drawn in its active state. CategoryColorItemClickListener
 * changes the tint through setColor, and setIcons and setSelectedIndex also trigger a refresh.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;
import com.veltano.project.moneyclip.tool.StringUtils;

public class IconPickerAdapter extends BaseAdapter {

    private Context context = null;
    private String[] icons = null;
    private int selectedIndex = 0;
    /**
     * Default tint until setColor receives a non-empty, different value.
     */
    private String color = "#00bfab";

    public IconPickerAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    public void setColor(String color) {
        // Empty colors are ignored and the current tint is kept; an unchanged color skips the
        // refresh.
        if (!StringUtils.isEmpty(color) && !color.equals(this.color)) {
            this.color = color;
            notifyDataSetChanged();
        }
    }

    public void setIcons(String[] icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return icons != null ? icons.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return icons != null && position < icons.length ? icons[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (icons != null && position < icons.length) {
            // A fresh cell is inflated each time, and convertView's old content is not reused.
            convertView = View.inflate(context, R.layout.category_editor_icon_item, null);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.category_editor_item_icon);
            // Only the cell at selectedIndex gets active set to true, so exactly one icon shows
            // the active look when the index is in range.
            boolean active = selectedIndex == position;
            Bitmap bmp = ImageCacheManager.getInstance().loadStateIcon(context, icons[position], color, active);
            iconView.setImageBitmap(bmp);
        }
        // A null icons array or an out-of-range position returns convertView as given.
        return convertView;
    }
}
