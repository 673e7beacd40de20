package com.handmark.pulltorefresh.library.extras;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Same as the expandable variant: the arguments are ignored and getActivity() must be non-null
 * when this runs.
 */
public class PullToRefreshListFragment extends a {

	@Override
	protected PullToRefreshBase a(LayoutInflater layoutInflater, Bundle savedInstanceState) {
		return b(layoutInflater, savedInstanceState);
	}

	protected PullToRefreshListView b(LayoutInflater layoutInflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}
}
