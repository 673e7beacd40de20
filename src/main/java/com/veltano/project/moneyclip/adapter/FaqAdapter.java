/*
 * Shows a list of text entries as alternating chat-style bubbles. Recycled rows are reused, and
 * the background is chosen by whether the position is even or odd.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;

import java.util.List;

/**
 *  帮助与反馈
 */
public class FaqAdapter extends BaseAdapter {
	
	private Context context = null;
	private List items = null;
	
	public FaqAdapter(Context ctx) {
		context = ctx;
	}
	
	public void setItems(List data) {
		items = data;
		notifyDataSetChanged();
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
		// Positions past the end, or a null list, return convertView as it came in.
		if (items != null && position < items.size()) {
			if (view == null) {
				view = View.inflate(context, R.layout.setting_faq_item, null);
			}
			// Each entry must be a CharSequence, or this cast throws.
			CharSequence content = (CharSequence) items.get(position);
			TextView text = (TextView) view.findViewById(R.id.faq_item_text);
			text.setText(content);
			// Even positions get the right-side bubble and odd ones the left, so position 0 is
			// right and position 1 is left.
			if (position % 2 == 0) {
				text.setBackgroundResource(R.drawable.setting_faq_right_bg);
			} else {
				text.setBackgroundResource(R.drawable.setting_faq_left_bg);
			}
		}
		return view;
	}
}
