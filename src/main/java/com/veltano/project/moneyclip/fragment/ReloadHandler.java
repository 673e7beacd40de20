/*
 * Handles the fragment's delayed message 0 by calling reloadData, which marks it loaded and
 * fetches the newest items; other codes are ignored.
 */
package com.veltano.project.moneyclip.fragment;

import android.os.Handler;
import android.os.Message;

class ReloadHandler extends Handler {
  final InformationItemFragment fragment;
  
  ReloadHandler(InformationItemFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      // load data
      fragment.reloadData();
      break;
    default:
    }
  }
}
