// Stand-in for the pull-to-refresh library (not served by any registry): an ExpandableListView that refreshes when pulled.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshListView {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView list = new ExpandableListView(context);
		list.setId(android.R.id.list);
		return list;
	}
}
