/*
 * Feeds a draggable grid of Folder items, inflating one cell per position with its icon, text and
 * a delete button. The grid calls setHiddenPosition to blank out the cell being dragged and
 * onItemMoved to shift the list after a drop. Every change that affects the display calls
 * notifyDataSetChanged so the grid redraws.
 */
package com.veltano.project.moneyclip.dragview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;
import com.veltano.project.moneyclip.model.Folder;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for the draggable category grid. Implements 'DragListener' so the grid
 * can hide the dragged item and reorder the list.
 */
public class CategoryAdapter extends BaseAdapter implements DragListener {

    /**
     * Holds the caller's own list rather than a copy; moves and removals change that list
     * directly, and a null list counts as empty.
     */
    private List items;
    private int hiddenPosition = AdapterView.INVALID_POSITION;
    private Context context;
    /**
     * One listener is shared by every delete icon, and each icon's tag holds its position so the
     * listener can tell which cell was tapped.
     */
    private View.OnClickListener deleteListener;

    public CategoryAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.deleteListener = listener;
    }

	@Override
    public void setHiddenPosition(int position) {
        hiddenPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Adjacent swaps shift each element between the two positions by one step. For start 1 and end
     * 3, [A,B,C,D] becomes [A,C,B,D] and then [A,C,D,B]. This is the same as removing B and
     * inserting it at 3.
     */
    public void onItemMoved(int startPosition, int endPosition) {
        Folder startObject = (Folder)items.get(startPosition);

        if(startPosition < endPosition) {
            for(int i=startPosition; i<endPosition; i++) {
                Collections.swap(items, i, i+1);
            }
        } else if(startPosition > endPosition) {
            for (int i=startPosition; i>endPosition; i--) {
                Collections.swap(items, i, i-1);
            }
        }
        // After the swaps the moved Folder already sits at endPosition, so this write leaves the
        // list as it is.
        items.set(endPosition, startObject);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    public void removeItem(int position) {
    	// Only an index at or past the end is ignored; a negative position reaches List.remove,
    	// which throws IndexOutOfBoundsException.
    	if (items == null || position >= items.size()) {
    		return;
    	}
    	
    	items.remove(position);
    	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        if(items == null || pos >= items.size())
            return null;
        else
            return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position, so it changes whenever items are moved or removed.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        if(items == null || pos >= items.size()) {
            // Past the end of the list the recycled view is returned as it is, which may be null.
            return convertView;
        }

        // A new cell is inflated on every call and convertView is never reused.
        View grid = View.inflate(context, R.layout.init_set_item, null);
        ImageView icon = (ImageView) grid.findViewById(R.id.categoryIcon);
        ImageView deleteIcon = (ImageView) grid.findViewById(R.id.deleteIcon);
        TextView txt = (TextView) grid.findViewById(R.id.categoryName);
        
        Folder folder = (Folder) items.get(pos);
        Bitmap iconImage = ImageCacheManager.getInstance().loadStateIcon(context, folder.getName(), folder.getIcon(), false);
        icon.setImageBitmap(iconImage);
        
        deleteIcon.setOnClickListener(deleteListener);
        deleteIcon.setTag(pos);
        txt.setText(folder.getId());

        // Hide the dragged view so you still have a placeholder in the grid
        if (pos == hiddenPosition) {
            // INVISIBLE rather than GONE keeps the cell's space in the layout, so the grid keeps
            // an empty slot where the dragged item was.
            grid.setVisibility(View.INVISIBLE);
        }

        return grid;
    }
}
