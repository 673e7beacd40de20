/*
 * Renders one calendar cell per ViewOptions entry, showing the day of month, a dot mark and an
 * optional secondary line of text. Colors depend on whether a date is selected: with a selection
 * only the matching cell is highlighted, without one the cell's own flags choose the look. A cell
 * whose showNote flag is false is kept in the grid but made invisible. setMonths swaps the cells
 * and the selected date together and redraws.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.model.ViewOptions;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.Calendar;
import java.util.List;

public class MonthAdapter extends BaseAdapter {
	private Context context = null ;
	private int pendingIndex = 0 ;
	private List months = null ;
	/**
	 * May be null, which switches getView to the no-selection coloring.
	 */
	private Calendar selectedDate = null ;
	
	public MonthAdapter(Context ctx) {
		this.context = ctx ;
	}
	
	public void setMonths(List months, Calendar selectedDate) {
		this.months = months ;
		this.selectedDate = selectedDate ;
		this.notifyDataSetChanged() ;
	}
	
	@Override
	public int getCount() {	
		return this.months != null ? this.months.size() : 0 ;
	}

	@Override
	public Object getItem(int index) {
		if (StringUtils.isEmpty(this.months)) {
			return null ;
		} else {
			if (index < this.months.size()) {
				return this.months.get(index) ;
			} else {
				return null ;
			}
		}
	}

	@Override
	public long getItemId(int index) {
		return index ;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// With no cells, convertView is returned untouched, which may be null.
		if (StringUtils.isEmpty(this.months)) {
			return convertView ;
		} else {
			if (index < this.months.size()) {
				MonthViewHolder holder ;
				if (convertView == null) {
					holder = new MonthViewHolder(this) ;
					convertView = View.inflate(this.context, R.layout.home_month_item, null);
					holder.container = convertView.findViewById(R.id.home_month_item_nm) ;
					holder.dayText = (TextView)convertView.findViewById(R.id.home_month_item_gl) ; // 格里高利历
					holder.pointMark = (ImageView)convertView.findViewById(R.id.home_month_item_point) ;
					holder.nongliText = (TextView)convertView.findViewById(R.id.home_month_item_nl) ; // 农历
					convertView.setTag(holder) ;
				} else {
					holder = (MonthViewHolder)convertView.getTag() ;
				}
				ViewOptions options = (ViewOptions)this.months.get(index) ;
				// The cell text is the day of month only, for example 7 for the seventh.
				holder.dayText.setText(String.valueOf(options.date.get(Calendar.DAY_OF_MONTH))) ;
				if (this.selectedDate != null) { // 已选中某一天
					// Dates are compared through their formatted strings, so any difference the
					// format leaves out does not count.
					String itemDate = CalendarUtil.formatCalendarDate(options.date) ;
					String selectedDay = CalendarUtil.formatCalendarDate(this.selectedDate) ;
					if (itemDate.equals(selectedDay)) {
						holder.container.setBackgroundResource(R.drawable.image_date_bg2) ;
						holder.dayText.setTextColor(this.context.getResources().getColor(R.color.color_white)) ;
					} else {
						holder.container.setBackgroundResource(R.drawable.image_date_bg1) ;
						// Unselected cells still tell apart showDate cells by text color.
						if (options.showDate) {
							holder.dayText.setTextColor(this.context.getResources().getColor(R.color.color_ff8822)) ;
						} else {
							holder.dayText.setTextColor(this.context.getResources().getColor(R.color.color_00a695)) ;
						}
					}
				} else { // 未选中任何一天
					// Without a selection the flags are checked in order showDate, then showTotal,
					// then neither; showDate takes the highlighted look.
					if (options.showDate) {
						holder.container.setBackgroundResource(R.drawable.image_date_bg2) ;
						holder.dayText.setTextColor(this.context.getResources().getColor(R.color.color_white)) ;
					} else if (options.showTotal) {
						holder.container.setBackgroundResource(R.drawable.image_date_bg1) ;
						holder.dayText.setTextColor(this.context.getResources().getColor(R.color.color_00a695)) ;
					} else {
						holder.container.setBackgroundResource(R.drawable.image_date_bg1) ;
						holder.dayText.setTextColor(this.context.getResources().getColor(R.color.color_999999)) ;
					}
				}
				if (options.showTag) {
					holder.pointMark.setVisibility(View.VISIBLE) ;
				} else {
					holder.pointMark.setVisibility(View.INVISIBLE) ;
				}
				// The secondary text comes from the keyword field and appears only when the app
				// setting turns it on.
				if (AppSettings.getInstance().isShowNongli()) {
					holder.nongliText.setText(options.keyword) ;
					holder.nongliText.setVisibility(View.VISIBLE) ;
				} else {
					holder.nongliText.setVisibility(View.INVISIBLE) ;
				}
				// Hiding rather than removing keeps the cell's slot in the grid, so the other days
				// stay in their columns.
				if (options.showNote) {
					convertView.setVisibility(View.VISIBLE) ;
				} else {
					convertView.setVisibility(View.INVISIBLE) ;
				}
			}
			return convertView ;
		}
	}
}
