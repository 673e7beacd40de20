/*
 * Caches the views of one calendar cell for MonthAdapter: background container, day number, dot
 * mark and secondary text line.
 */
package com.veltano.project.moneyclip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MonthViewHolder {
	final MonthAdapter owner ;
	public View container ;
	public TextView dayText ; // 格里高利历
	public ImageView pointMark ;
	public TextView nongliText ; // 农历
	
	public MonthViewHolder(MonthAdapter owner) {
		this.owner = owner ;
		this.dayText = null ;
		this.pointMark = null ;
		this.nongliText = null ;
	}
}
