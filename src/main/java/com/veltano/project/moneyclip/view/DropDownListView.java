/*
 * A list whose footer text button is created in the constructor; a click on it goes through
 * DropDownClickListener to handleClick, which passes the footer to the listener set by
 * setOnBottomListener.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a footer button that asks for more rows; DropDownClickListener forwards the
 * footer's clicks to handleClick.
 */
public class DropDownListView extends ListView {
	private final TextView footerButton;
	private View.OnClickListener onBottomListener = null;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerButton = new TextView(context);
		footerButton.setGravity(Gravity.CENTER);
		// 12 dp in pixels, so a density of 2 gives 24.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerButton.setPadding(padding, padding, padding, padding);
		footerButton.setText("点击加载更多");
		footerButton.setOnClickListener(new DropDownClickListener(this));
		// Added as not selectable, so the list's item clicks skip it and only the footer's own
		// listener reacts.
		addFooterView(footerButton, null, false);
	}

	/**
	 * Told when the footer is tapped.
	 */
	public void setOnBottomListener(View.OnClickListener listener) {
		onBottomListener = listener;
	}

	void handleClick() {
		if (onBottomListener != null) {
			onBottomListener.onClick(footerButton);
		}
	}
}
