/*
 * Lists Transaction records, one freshly inflated row per call, showing a start date, the amount
 * and an optional remark. The list is given to the constructor and held as is; there is no setter,
 * so the caller changes it in place and notifies the adapter itself.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.MoneyFormatter;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.Calendar;
import java.util.List;

public class RecordListAdapter extends BaseAdapter {
	private Context context = null ;
	private List records = null ;
	
	public RecordListAdapter(Context context, List records) {
        this.context = context ;
        this.records = records ;
	}
	
	@Override
	public int getCount() {
		return this.records != null ? this.records.size() : 0 ;
	}

	@Override
	public Object getItem(int index) {
		return this.records != null && index >= 0 && index < this.records.size() ? this.records.get(index) : null ;
	}

	@Override
	public long getItemId(int index) {
		return index ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   	if (this.records != null && position >= 0 && position < this.records.size()) {
    		Transaction record = (Transaction)this.records.get(position) ;
	 	   	convertView = View.inflate(this.context, R.layout.record_list_item, null) ;
	 	   	TextView date = (TextView)convertView.findViewById(R.id.record_date) ;
	 	   	TextView amount = (TextView)convertView.findViewById(R.id.record_money) ;
	 	   	TextView note = (TextView)convertView.findViewById(R.id.record_marks) ;
	 	   	String begin = null ;
	 	   	// The date string comes from the note when the repeat type is 0 and from the extra
	 	   	// info otherwise.
	 	   	if (record.getRepeatType() == 0) {
	 	   		begin = record.getNote() ;
	 	   	} else {
	 	   		begin = record.getExtraInfo() ;
	 	   	}
	 	   	Calendar beginCal = CalendarUtil.parseCalendar(begin) ;
	 	   	// If the string does not parse, a fixed placeholder date is shown instead.
	 	   	if (beginCal == null) {
	 	   		date.setText("xx年xx月xx日") ;
	 	   	} else {
	 	   		StringBuilder sb = new StringBuilder() ;
	 	   		// Calendar.MONTH counts from 0, hence the +1; a parsed month of 0 is shown as 1月.
	 	   		sb.append(beginCal.get(Calendar.YEAR)).append("年").append(beginCal.get(Calendar.MONTH)+1).append("月").append(beginCal.get(Calendar.DAY_OF_MONTH)).append("日") ;
	 	   		date.setText(sb.toString()) ;
	 	   	}
	 	   	amount.setText(MoneyFormatter.getInstance().formatAmount(record.getAmount(), false)) ;
	 	   	// An empty remark hides the remark view with GONE, so it takes no space in the row.
	 	   	if (StringUtils.isEmpty(record.getRemark())) {
	 	   		note.setVisibility(View.GONE) ;
	 	   	} else {
	 	   		note.setText(record.getRemark()) ;
	 	   		note.setVisibility(View.VISIBLE) ;
	 	   	}
	 	}
		return convertView ;
	}
}
