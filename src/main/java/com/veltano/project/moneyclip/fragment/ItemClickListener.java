/*
 * Opens InformationDetailActivity for a tapped item, passing the category name and the AppInfo as
 * extras.
 */
package com.veltano.project.moneyclip.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltano.project.moneyclip.activity.InformationDetailActivity;
import com.veltano.project.moneyclip.model.AppInfo;

class ItemClickListener implements AdapterView.OnItemClickListener {
  final InformationItemFragment fragment;
  
  ItemClickListener(InformationItemFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    if (fragment.adapter != null) {
      // List positions run one ahead of adapter indices, so pos 1 opens item 0; null or invalid
      // items are ignored.
      AppInfo info = (AppInfo)fragment.adapter.getItem(pos - 1);
      if (info != null && info.isValid()) {
        Intent intent = new Intent(fragment.getActivity(), InformationDetailActivity.class);
        intent.putExtra("INFO_CATE_NAME", fragment.cateName);
        intent.putExtra("INFORMATION", info);
        // Started from the activity, so the result for request code 14 goes to the activity's
        // onActivityResult.
        fragment.getActivity().startActivityForResult(intent, 14);
      }
    }
  }
}
