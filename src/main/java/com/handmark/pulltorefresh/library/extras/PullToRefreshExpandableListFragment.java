package com.handmark.pulltorefresh.library.extras;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * The inflater and saved state are unused; the list is built from getActivity(), so this only
 * works while the fragment is attached.
 */
public class PullToRefreshExpandableListFragment extends PullToRefreshBaseListFragment {

	@Override
	protected PullToRefreshBase onCreatePullToRefreshListView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
		return createListView(layoutInflater, savedInstanceState);
	}

	/**
	 * Kept apart from onCreatePullToRefreshListView so a subclass can override createListView and keep
	 * the concrete list type.
	 */
	protected PullToRefreshExpandableListView createListView(LayoutInflater layoutInflater,
			Bundle savedInstanceState) {
		return new PullToRefreshExpandableListView(getActivity());
	}
}
