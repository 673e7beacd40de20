/*
 * Reloads the fragment's newest items when the reload view is tapped, showing the wait view first.
 */
package com.veltano.project.moneyclip.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
  final InformationItemFragment fragment;
  
  ReloadClickListener(InformationItemFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.reloadData();
  }
}
