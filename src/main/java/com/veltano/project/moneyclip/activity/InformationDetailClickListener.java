/*
 * Routes taps on the information detail screen. The left top-bar button closes it, the link button
 * opens the URL held in its tag, and the share button shares its tag's URL with the info_share1
 * text.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.IntentUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

class InformationDetailClickListener implements View.OnClickListener {

	final InformationDetailActivity activity;
	
	InformationDetailClickListener(InformationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_left_btn:
				activity.finish();
				break;
				
			case R.id.info_link:
				
				// The tag is cast to String, so these views must carry a String tag or null; a
				// link that isEmpty rejects is ignored.
				String link = (String) v.getTag();
				
				if (!StringUtils.isEmpty(link)) {
					IntentUtil.openUrl(link, activity);
				}
				
				break;
				
			case R.id.info_share:
				
				String shareUrl = (String) v.getTag();
				
				if (!StringUtils.isEmpty(shareUrl)) {
					activity.share(shareUrl, activity.getString(R.string.info_share1));
				}
				
				break;
		}
	}
}
