/*
 * Caches the views of one transaction row so WeekListAdapter looks them up once per inflated row,
 * plus the position last bound.
 */
package com.veltano.project.moneyclip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	/**流水分割线*/
	public View leftBar;
	/**流水内容背景*/
	public View rightContent;
	/**流水分类图标*/
	public ImageView icon;
	/**重复图标标识*/
	public ImageView repeatIcon;
	/**提醒图标*/
	public ImageView remindIcon;
	/**流水分类文字*/
	public TextView title;
	/**流水金额*/
	public TextView amount;
	/**流水备注*/
	public TextView remarks;
	/**适配器位置*/
	public int position;
}
