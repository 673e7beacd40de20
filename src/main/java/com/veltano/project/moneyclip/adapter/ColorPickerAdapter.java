/*
 * Feeds the category editor's color grid from an array of color strings, drawing each one as a
 * circle bitmap. It marks the selected index and any color that is already a category name.
 * Callers set the array with setColors and move the highlight with setSelectedIndex, and both
 * refresh the grid through notifyDataSetChanged.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.DataCache;

public class ColorPickerAdapter extends BaseAdapter {

    private Context context = null;
    private String[] colors = null;
    /**
     * Starts at 0, so the first color is highlighted until a caller moves it.
     */
    private int selectedIndex = 0;
    private int iconSize = 0;

    public ColorPickerAdapter(Context context) {
        this.context = context;
        // Circle diameter in pixels, read once from the px58 dimension.
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.px58);
    }

    public void setSelectedIndex(int selectedIndex) {
        // Refreshes only on a real change, so re-tapping the highlighted cell redraws nothing.
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    public void setColors(String[] colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors != null ? colors.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return colors != null && position < colors.length ? colors[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (colors != null && position < colors.length) {
            // Inflates a new cell on every call instead of reusing convertView, so each redraw
            // rebuilds the bitmaps.
            convertView = View.inflate(context, R.layout.category_editor_color_item, null);
            String color = colors[position];
            ImageView iconView = (ImageView) convertView.findViewById(R.id.category_editor_color_icon);
            if (selectedIndex == position) {
                // The highlighted cell passes "#ffffff" as the last argument; other cells pass
                // null.
                iconView.setImageBitmap(BitmapUtil.createCircleBitmap(iconSize, iconSize, color, "#ffffff"));
            } else {
                iconView.setImageBitmap(BitmapUtil.createCircleBitmap(iconSize, iconSize, color, null));
            }
            ImageView selectView = (ImageView) convertView.findViewById(R.id.category_editor_color_select);
            // The marker shows when DataCache has a category whose name equals this color string.
            if (DataCache.getInstance().hasCategoryNamed(color)) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }
        }
        // With no colors or an out-of-range position, the convertView passed in is returned
        // unchanged.
        return convertView;
    }
}
