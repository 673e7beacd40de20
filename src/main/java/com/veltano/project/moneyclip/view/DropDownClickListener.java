/*
 * Click listener that forwards every click on its view to the handleClick method of the
 * DropDownListView it holds.
 */
package com.veltano.project.moneyclip.view;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
	final DropDownListView listView;

	DropDownClickListener(DropDownListView listView)
	{
		super();
		this.listView = listView;
	}

	public void onClick(View view)
	{
		listView.handleClick();
	}
}
