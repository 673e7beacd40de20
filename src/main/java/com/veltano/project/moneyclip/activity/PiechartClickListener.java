/*
 * Click handler for the pie chart screen. A category row passes its Bill tag to the activity, and
 * the close button releases resources and finishes. The payout and income tabs set queryType, swap
 * the two tabs' background and text colours, and call switchMonth(0).
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.model.Bill;

/**
 * 用于处理“饼图”界面上的点击事件。
 */
class PiechartClickListener implements OnClickListener {

	final PiechartActivity activity;
	
	PiechartClickListener(PiechartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pie_chart_category:
			// The row's tag must hold a Bill, or the cast fails.
			activity.onCategoryClicked((Bill)view.getTag());
			break;
		case R.id.closeBtn:
			activity.releaseAndFinish();
			break;
		case R.id.piechart_payout: {
			// 1:支出
			if (activity.queryType == 1) {
				return;
			}
			activity.queryType = 1;
			activity.payoutTab.setBackgroundColor(activity.getResources().getColor(R.color.color_transparent));
			activity.payoutTab.setTextColor(activity.getResources().getColor(R.color.color_white));
			activity.incomeTab.setBackgroundResource(R.drawable.piechart_tab_bg2);
			activity.incomeTab.setTextColor(activity.getResources().getColor(R.color.color_00a695));
			// Offset 0 is used here, where the fling handler passes 1 or -1, so the new queryType
			// is applied without changing month.
			activity.switchMonth(0);
			break;
		}
		case R.id.piechart_income: {
			// 2:收入
			if (activity.queryType == 2) {
				return;
			}
			activity.queryType = 2;
			activity.payoutTab.setBackgroundResource(R.drawable.piechart_tab_bg3);
			activity.payoutTab.setTextColor(activity.getResources().getColor(R.color.color_00a695));
			activity.incomeTab.setBackgroundColor(activity.getResources().getColor(R.color.color_transparent));
			activity.incomeTab.setTextColor(activity.getResources().getColor(R.color.color_white));
			activity.switchMonth(0);
			break;
		}
		}
	}
	
}
