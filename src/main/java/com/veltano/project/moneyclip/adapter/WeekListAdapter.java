/*
 * Binds transactions to rows of the home list. A ViewHolder is stored in each row's tag so
 * recycled rows skip the view lookups. Each row takes its bar colour, icon and title from the
 * category that DataCache returns for the transaction's target account. Its text and background
 * colours depend on whether the transaction is pending, and repeat, reminder and remark marks come
 * from transaction fields. Two view types keep pending and other rows in separate recycle pools.
 * setItemHeight should be called before rows are first inflated, because the height is applied
 * only then.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.MoneyFormatter;
import com.veltano.project.moneyclip.tool.ResourceUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.List;

/**
 * 首页流水列表
 */
public class WeekListAdapter extends BaseAdapter {
	
	private Context context = null;
	private List items = null;
	/**
	 * Content height in pixels; zero until setItemHeight is called.
	 */
	private int itemHeight = 0;
	
	public WeekListAdapter(Context ctx) {
		context = ctx;
	}
	
	public void setItemHeight(int height) {
		int margin = context.getResources().getDimensionPixelSize(R.dimen.px3);
		// Stores the given height less the px3 dimension in pixels, so each row's content is that
		// much shorter than the height passed in.
		itemHeight = height - margin;
	}
	
	public void setItems(List data) {
		items = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return !StringUtils.isEmpty(items)? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return !StringUtils.isEmpty(items) && position < items.size()? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (!StringUtils.isEmpty(items) && position < items.size()) {
			Transaction item = (Transaction) items.get(position);
			// Type 1 marks pending rows and 0 all others; values must stay below the count of 2
			// returned above.
			return item.isPending()? 1 : 0;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (!StringUtils.isEmpty(items) && position < items.size()) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.home_week_list_item, null);
				LinearLayout content = (LinearLayout) view.findViewById(R.id.home_week_list_item_content);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
				// Set only when a row is inflated, so a later setItemHeight does not reach rows
				// already built.
				lp.height = itemHeight;
				holder.leftBar = view.findViewById(R.id.item_left_bar);
				holder.rightContent = view.findViewById(R.id.item_right_content);
				holder.icon = (ImageView) view.findViewById(R.id.item_icon);
				holder.repeatIcon = (ImageView) view.findViewById(R.id.item_repeat);
				holder.remindIcon = (ImageView) view.findViewById(R.id.item_remind);
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.amount = (TextView) view.findViewById(R.id.item_num);
				holder.remarks = (TextView) view.findViewById(R.id.item_remarks);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.position = position;
			Transaction item = (Transaction) items.get(position);
			Bill category = DataCache.getInstance().getCategory(item.getToAccountId());     // 分类信息
			if (category == null) {
				view.setVisibility(View.GONE);
				return view;
			}
			holder.leftBar.setBackgroundColor(BitmapUtil.parseColorSafely(category.getTargetId()));              // 设置分割条颜色
			// The icon is looked up by drawable name, using the category's accountId field as that
			// name.
			holder.icon.setImageResource(ResourceUtil.getResourceId(context, "drawable", category.getAccountId()));          // 设置图标
			holder.title.setText(category.getCategoryId());                                  // 设置标题
			// Type 1 is shown with a minus sign; every other type is shown with a plus sign.
			if (item.getType() == 1) {
				holder.amount.setText("-" + MoneyFormatter.getInstance().formatAmount(item.getAmount(), false));
			} else {
				holder.amount.setText("+" + MoneyFormatter.getInstance().formatAmount(item.getAmount(), false));
			}
			int color;
			if (item.isPending()) {  // 待处理
				color = BitmapUtil.parseColorSafely("#999999");
				holder.rightContent.setBackgroundColor(BitmapUtil.parseColorSafely("#acf2e7"));
			} else {
				color = BitmapUtil.parseColorSafely("#1fbba6");
				holder.rightContent.setBackgroundColor(BitmapUtil.parseColorSafely("#e0f6f3"));
			}
			holder.icon.setColorFilter(color);                  // 设置图标颜色
			holder.title.setTextColor(color);
			holder.amount.setTextColor(color);                  // 设置金额颜色
			if (item.getRepeatType() == 0) {           // 如果是重复则显示重复标记
				holder.repeatIcon.setVisibility(View.GONE);
			} else {
				holder.repeatIcon.setVisibility(View.VISIBLE);
			}
			// The reminder icon shows when either year or month is nonzero.
			if (item.getYear() != 0 || item.getMonth() != 0) {
				holder.remindIcon.setVisibility(View.VISIBLE);
			} else {
				holder.remindIcon.setVisibility(View.GONE);
			}
			holder.remarks.setText(item.getRemark());           // 设置备注
			// Left null when there are no tags, so the call below also clears a flag left on a
			// recycled row.
			Drawable tagFlag = null;
			if (item.hasTags()) {                               // 设置备注后旗帜
				tagFlag = context.getResources().getDrawable(R.drawable.home_remark_flag);
				// Bounds are required because setCompoundDrawables draws with the drawable's
				// existing bounds.
				tagFlag.setBounds(0, 0, tagFlag.getMinimumWidth(), tagFlag.getMinimumHeight());
			}
			holder.remarks.setCompoundDrawables(null, null, tagFlag, null);
			int margin = context.getResources().getDimensionPixelSize(R.dimen.dp5);
			holder.remarks.setCompoundDrawablePadding(margin);
			// Remarks are hidden only when there is no remark text and no flag.
			if (StringUtils.isEmpty(item.getRemark()) && tagFlag == null) {
				holder.remarks.setVisibility(View.GONE);
			} else {
				holder.remarks.setVisibility(View.VISIBLE);
			}
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
