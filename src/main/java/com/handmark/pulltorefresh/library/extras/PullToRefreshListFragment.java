/*
 * Supplies a PullToRefreshListView, built on the host activity, as the base fragment's
 * pull-to-refresh list, with onCreatePullToRefreshListView forwarding to createListView so a
 * subclass override keeps the concrete return type.
 */
package com.handmark.pulltorefresh.library.extras;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment {

	@Override
	protected PullToRefreshBase onCreatePullToRefreshListView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
		return createListView(layoutInflater, savedInstanceState);
	}

	protected PullToRefreshListView createListView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}
}
