package com.handmark.pulltorefresh.library.extras;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * The inflater and saved state are unused; the list is built from getActivity(), so this only
 * works while the fragment is attached.
 */
public class PullToRefreshExpandableListFragment extends a {

	@Override
	protected PullToRefreshBase a(LayoutInflater layoutInflater, Bundle savedInstanceState) {
		return b(layoutInflater, savedInstanceState);
	}

	/**
	 * Kept apart from a so a subclass can override b and keep the concrete list type.
	 */
	protected PullToRefreshExpandableListView b(LayoutInflater layoutInflater,
			Bundle savedInstanceState) {
		return new PullToRefreshExpandableListView(getActivity());
	}
}
