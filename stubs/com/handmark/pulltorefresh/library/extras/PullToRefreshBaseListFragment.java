// Stand-in for the pull-to-refresh library (not served by any registry): a fragment whose view is a refreshable list.
package com.handmark.pulltorefresh.library.extras;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

abstract class PullToRefreshBaseListFragment extends Fragment {

	protected abstract PullToRefreshBase onCreatePullToRefreshListView(LayoutInflater layoutInflater, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreatePullToRefreshListView(inflater, savedInstanceState);
	}
}
