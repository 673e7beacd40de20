/*
 * Lists balance points one per row, showing the year and month, the balance and the change against
 * the previous value. A new row view is inflated on every call, so convertView is never reused.
 * Amounts go through MoneyFormatter.formatLargeAmount with 10000.0 as its second argument, and the
 * change row is styled as an increase or decrease by its sign.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.polyline.LinePoint;
import com.veltano.project.moneyclip.tool.MoneyFormatter;

import java.util.List;

public class PolylineAdapter extends BaseAdapter {
	private Context context = null ;
	private List points = null ;
	
	public PolylineAdapter(Context ctx) {
		this.context = ctx ;
	}
	
	public void setPoints(List points) {
		this.points = points ;
		this.notifyDataSetChanged() ;
	}
	
	@Override
	public int getCount() {
		return this.points != null ? this.points.size() : 0 ;
	}

	@Override
	public Object getItem(int index) {
		return this.points != null && index < this.points.size() ? this.points.get(index) : null ;
	}

	@Override
	public long getItemId(int index) {
		return index ;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (this.points != null && index < this.points.size()) {
			convertView = View.inflate(this.context, R.layout.polyline_item, null);
			LinePoint point = (LinePoint)this.points.get(index) ;
			TextView date = (TextView)convertView.findViewById(R.id.polyline_item_month) ;
			// Months below 10 get a leading zero, so month 3 shows as 03 followed by 月.
			if (point.getMonth() < 10) {
				date.setText(new StringBuilder(String.valueOf(point.getYear())).append("年").append("0").append(point.getMonth()).append("月").toString()) ;
			} else {
				date.setText(new StringBuilder(String.valueOf(point.getYear())).append("年").append(point.getMonth()).append("月").toString()) ;
			}
			TextView money = (TextView)convertView.findViewById(R.id.polyline_item_money) ;
			money.setText(MoneyFormatter.getInstance().formatLargeAmount(point.getBalance(), 10000.0)) ;
			TextView compare = (TextView)convertView.findViewById(R.id.polyline_item_compare) ;
			// A change of zero counts as an increase and gets the "+" prefix and increase
			// background.
			if (point.getChange() >= 0) {
				compare.setBackgroundResource(R.drawable.polyline_item_compare_increase) ;
				compare.setText(new StringBuilder("+").append(MoneyFormatter.getInstance().formatLargeAmount(point.getChange(), 10000.0)).toString()) ;
			} else {
				compare.setBackgroundResource(R.drawable.polyline_item_compare_decrease) ;
				// Negative changes get no added prefix; the text is whatever the formatter
				// returns.
				compare.setText(MoneyFormatter.getInstance().formatLargeAmount(point.getChange(), 10000.0)) ;
			}
		}
		return convertView ;
	}
}
