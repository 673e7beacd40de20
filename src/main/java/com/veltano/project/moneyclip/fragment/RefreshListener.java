package com.veltano.project.moneyclip.fragment;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.SoundPlayer;

class RefreshListener implements PullToRefreshBase.OnRefreshListener {
  final InformationItemFragment fragment;
  
  RefreshListener(InformationItemFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    // When isPulledFromStart() holds, updateTime goes to setLastUpdatedLabel, or "" before the
    // first success. A sound plays and the newest items reload without the wait view. Otherwise
    // older items load.
    if (refreshView.isPulledFromStart()) {//下拉
      if (!TextUtils.isEmpty(fragment.updateTime)) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(fragment.updateTime);
      } else {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
      }
      SoundPlayer.play(fragment.getActivity(), R.raw.audio_info_refresh);

      fragment.loadData(false);
    } else {//上拉
      fragment.loadOlderItems();
    }
  }
}
