/*
 * Shows categories as a grid of rows: each list entry is one row, a List of up to five Bill
 * objects, drawn into the five CategoryItemView slots of one inflated row layout. getView hides
 * every slot and then binds each Bill to the slot matching its column. bindItemView decides
 * whether that Bill is the selected one, picks its icon, attaches the shared listeners and records
 * the slot under the Bill id so findItemView can reach it. setCategories and setSelectedId swap
 * the data and redraw, while getSelectedItem and findItemById search the rows by id.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.view.CategoryItemView;

import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private Context context = null ;
	private View.OnClickListener clickListener = null ;
	private View.OnLongClickListener longClickListener = null ;
	/**
	 * List of rows, each row itself a List of Bill; getCount counts rows, not Bills.
	 */
	private List categories = null ;
	/**
	 * Maps a Bill id to the slot view it was last bound to; filled only by bindItemView and
	 * emptied by setCategories.
	 */
	private HashMap itemViews = null ;
	private String selectedId = null ;
	
	public CategoryAdapter(Context ctx, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
		this.context = ctx ;
		this.clickListener = clickListener ;
		this.longClickListener = longClickListener ;
		this.itemViews = new HashMap() ;
	}
	
	/**
	 * Binds one Bill into one slot and leaves the Bill marked checked or unchecked to match what
	 * the slot shows; sortIndex is the row index, stored on the view as its position.
	 */
	private void bindItemView(CategoryItemView itemView, Bill category, int sortIndex) {
		ImageView icon = (ImageView)itemView.findViewById(R.id.account_sub_category_item_icon) ;
		TextView title = (TextView)itemView.findViewById(R.id.account_sub_category_item_text) ;
		// A Bill counts as selected only when its id matches and it is neither deleted nor locked,
		// so a locked Bill with the selected id is drawn unselected.
		boolean isSelected = this.selectedId.equals(category.getId()) && !category.isDeleted() && !category.isLocked() ;
		category.setChecked(isSelected) ;
		// The cache returns the selected or plain variant of the icon; when it returns null the
		// slot falls back to a fixed default drawable.
		Bitmap bitmap = ImageCacheManager.getInstance().loadStateIcon(this.context, category.getAccountId(), category.getTargetId(), isSelected) ;
		if (bitmap != null) {
			icon.setImageBitmap(bitmap) ;
		} else {
			icon.setImageResource(R.drawable.icon_category_8) ;
		}
		title.setText(category.getCategoryId()) ;
		itemView.setVisibility(View.VISIBLE) ;
		itemView.setOnClickListener(this.clickListener) ;
		itemView.setOnLongClickListener(this.longClickListener) ;
		itemView.setPosition(sortIndex) ;
		itemView.setCategory(category) ;
		// A later bind of the same id replaces the entry, so findItemView gives the most recently
		// bound slot.
		this.itemViews.put(category.getId(), itemView) ;
	}
	
	/**
	 * Returns null when no id is selected or there are no rows; otherwise scans rows in order and
	 * returns the first Bill whose id matches.
	 */
	public Bill getSelectedItem() {
		if (StringUtils.isEmpty(this.selectedId)) {
			return null ;
		} else {
			if (StringUtils.isEmpty(this.categories)) {
				return null ;
			} else {
				for (int i = 0 ; i < this.categories.size() ; i++) {
					List list = (List)this.categories.get(i) ;
					for (int j = 0 ; j < list.size() ; j++) {
						Bill category = (Bill)list.get(j) ;
						if (category.getId().equals(this.selectedId)) {
							return category ;
						}
					}
				}
				return null ;
			}
		}
	}
	
	/**
	 * Same row-by-row scan as getSelectedItem, but for any id; returns the first match or null.
	 */
	public Bill findItemById(String id) {
		if (StringUtils.isEmpty(this.categories)) {
			return null ;
		} else {
			for (int i = 0 ; i < this.categories.size() ; i++) {
				List list = (List)this.categories.get(i) ;
				for (int j = 0 ; j < list.size() ; j++) {
					Bill item = (Bill)list.get(j) ;
					if (item.getId().equals(id)) {
						return item ;
					}
				}
			}
			return null ;
		}
	}
	
	/**
	 * Passing notify as false only stores the id; slots show the new selection the next time they
	 * are bound.
	 */
	public void setSelectedId(String id, boolean notify) {
		this.selectedId = id ;
		if (notify) {
			this.notifyDataSetChanged() ;
		}
	}
	
	/**
	 * The map is cleared because its views were bound to the previous rows; it refills as getView
	 * binds the new ones.
	 */
	public void setCategories(List categories) {
		this.categories = categories ;
		this.itemViews.clear() ;
		this.notifyDataSetChanged() ;
	}
	
	public CategoryItemView findItemView(String id) {
		return this.itemViews == null ? null : (CategoryItemView)this.itemViews.get(id) ;
	}
	
	public List getCategories() {
		return this.categories ;
	}
	
	@Override
	public int getCount() {
		return this.categories != null ? this.categories.size() : 0 ;
	}

	@Override
	public Object getItem(int index) {
		if (this.categories != null && index < this.categories.size()) {
			return this.categories.get(index) ;
		}
		return null ;
	}

	@Override
	public long getItemId(int index) {
		return index ;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (this.categories != null && index < this.categories.size()) {
			CategoryViewHolder holder ;
			if (convertView == null) { 
				holder = new CategoryViewHolder() ;	
				convertView = View.inflate(this.context, R.layout.account_sub_category_item, null);
				holder.firstItem = (CategoryItemView)convertView.findViewById(R.id.account_sub_category_item1) ;
				holder.secondItem = (CategoryItemView)convertView.findViewById(R.id.account_sub_category_item2) ;
				holder.thirdItem = (CategoryItemView)convertView.findViewById(R.id.account_sub_category_item3) ;
				holder.fourthItem = (CategoryItemView)convertView.findViewById(R.id.account_sub_category_item4) ;
				holder.fifthItem = (CategoryItemView)convertView.findViewById(R.id.account_sub_category_item5) ;
				convertView.setTag(holder) ;
			} else {
				holder = (CategoryViewHolder)convertView.getTag() ;
			}
			List list = (List)this.categories.get(index) ;
			// All five slots are hidden first so a reused row keeps no slots from its earlier
			// data; a three-Bill row drawn into a view that held five leaves slots four and five
			// invisible.
			holder.firstItem.setVisibility(View.INVISIBLE) ;
			holder.secondItem.setVisibility(View.INVISIBLE) ;
			holder.thirdItem.setVisibility(View.INVISIBLE) ;
			holder.fourthItem.setVisibility(View.INVISIBLE) ;
			holder.fifthItem.setVisibility(View.INVISIBLE) ;
			for (int i = 0 ; i < list.size() ; i++) {
				Bill bill = (Bill)list.get(i) ;	
				// Each Bill is told its row (sort index) and its column (mode, 0 to 4).
				bill.setSortIndex(index) ;
				bill.setMode(i) ;
				// Columns 5 and up have no case, so Bills after the fifth in a row are not shown.
				switch(i) {
					case 0 :
						this.bindItemView(holder.firstItem, bill, index) ;
						break ;
					case 1 :
						this.bindItemView(holder.secondItem, bill, index) ;
						break ;
					case 2 :
						this.bindItemView(holder.thirdItem, bill, index) ;	
						break ;
					case 3 :
						this.bindItemView(holder.fourthItem, bill, index) ;	
						break ;
					case 4 :
						this.bindItemView(holder.fifthItem, bill, index) ;	
						break ;
				}
			}
		}
		// For an index outside the rows, convertView comes back untouched, which may be null.
		return convertView ;
	}
}
