/*
 * Shows category records in a settings list and lets them be reordered. Each call to getView
 * builds a new row with the category icon and name. The right-hand icon's image, click listener
 * and visibility are chosen by delete mode, then by whether the category has children, then by its
 * state. Clickable icons carry their row position as an Integer tag, so the one shared click
 * listener can tell which row was tapped. moveItem reorders the list and shifts each affected
 * item's repeat value so those values follow the new order, then refreshes the list.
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
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.List;

/**
 * 设置中分类管理适配器
 */
public class CategoryEditAdapter extends BaseAdapter {
	
	/**
	 * Raw list whose entries are cast to Bill; null makes the adapter report zero rows.
	 */
	private List items = null;
	private Context context = null;
	/**
	 * Set only by the constructor, so switching between delete and normal mode needs a new
	 * adapter.
	 */
	private boolean deleteMode = false;
	private View.OnClickListener clickListener = null;
	
	public CategoryEditAdapter(Context ctx, View.OnClickListener listener, boolean editMode) {
		context = ctx;
		clickListener = listener;
		deleteMode = editMode;
	}
	
	public void setItems(List data) {
		items = data;
		notifyDataSetChanged();
	}
	
	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items != null? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return items != null && position < items.size()? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Out-of-range or null-list positions return convertView unchanged, which may be null.
		if (items != null && position < items.size()) {
			Bill item = (Bill) items.get(position);
			// 每次都重新创建条目视图
			view = View.inflate(context, R.layout.setting_category_edit_item, null);
			ImageView icon = (ImageView) view.findViewById(R.id.category_icon);
			Bitmap bitmap = ImageCacheManager.getInstance().loadStateIcon(context, item.getAccountId(), item.getTargetId(), false);
			icon.setImageBitmap(bitmap);
			TextView name = (TextView) view.findViewById(R.id.category_name);
			name.setText(item.getCategoryId());
			
			ImageView rightIcon = (ImageView) view.findViewById(R.id.category_right_icon);
			if (deleteMode) {
				rightIcon.setImageResource(R.drawable.icon_category_delete);
				rightIcon.setOnClickListener(clickListener);                        // 加点击监听
				// The listener reads this Integer tag to know which position was tapped.
				rightIcon.setTag(Integer.valueOf(position));
			} else if (LedgerDao.hasChildCategory(item)) {       // 判断是否有子分类
				rightIcon.setImageResource(R.drawable.icon_setting_arrow);
				rightIcon.setOnClickListener(null);
				rightIcon.setTag(Integer.valueOf(position));
				rightIcon.setVisibility(View.VISIBLE);
			} else {
				// Reached only outside delete mode for categories without children.
				if (item.getState() == 0) {                            // 状态为0时显示移除按钮
					rightIcon.setImageResource(R.drawable.icon_category_delete);
					rightIcon.setOnClickListener(clickListener);      // 加点击监听
					rightIcon.setTag(Integer.valueOf(position));
					rightIcon.setVisibility(View.VISIBLE);
				} else {                                              // 其余情况隐藏图标
					rightIcon.setVisibility(View.INVISIBLE);
				}
			}
		}
		return view;
	}
	
	/**
	 * 移动数据，修改排列位置
	 */
	public void moveItem(int fromPosition, int toPosition) {
		// Only fromPosition is range-checked, so callers must pass a toPosition that is a valid
		// index.
		if (!StringUtils.isEmpty(items) && fromPosition < items.size()) {
			Bill moved = (Bill) items.get(fromPosition);
			// The moved item takes the repeat value of the slot it lands in. Moving down, for
			// example: repeats 0,1,2,3 and a move from 0 to 2 give the moved item 2; items 1 and 2
			// drop to 0 and 1, so the final order reads 0,1,2,3 again.
			moved.setRepeat(((Bill)items.get(toPosition)).getRepeat());
			if (fromPosition < toPosition) {  // 由上向下移
				int repeat;
				for(int i = fromPosition + 1; i <= toPosition; i++) {
					repeat = ((Bill)items.get(i)).getRepeat();
					((Bill)items.get(i)).setRepeat(repeat-1);
				}
			} else if (fromPosition > toPosition) {  // 由下向上移
				int repeat;
				// Moving up from 3 to 1: the moved item gets 1 and items 1 and 2 rise to 2 and 3,
				// so the final order reads 0,1,2,3.
				for(int i = toPosition; i < fromPosition; i++) {
					repeat = ((Bill)items.get(i)).getRepeat();
					((Bill)items.get(i)).setRepeat(repeat+1);
				}
			}
			// Removing first makes toPosition an index into the shortened list, so the item ends
			// up exactly at toPosition.
			items.remove(fromPosition);
			items.add(toPosition, moved);
			notifyDataSetChanged();
		}
	}
}
