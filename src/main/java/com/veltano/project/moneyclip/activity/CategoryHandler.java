/*
 * Turns message codes into UI updates on the category screen. Codes 0, 1 and 2 come from
 * DeleteCategoryThread and hide the wait view with a short toast, and code 3 shows the add tip.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.ToastUtil;

class CategoryHandler extends Handler {
    final SettingCategoryActivity activity;

    CategoryHandler(SettingCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 0 follows a delete that moved no records; only the adapter of the tab shown now
            // is refreshed.
            case 0:
                activity.hideWait();
                ToastUtil.getInstance().showToast(activity.getApplicationContext(),
                        R.string.setting_category_tip4, 1000);
                if (activity.isPayoutTab) {
                    activity.payoutAdapter.notifyDataSetChanged();
                } else {
                    activity.incomeAdapter.notifyDataSetChanged();
                }
                break;
            // Code 1 means the delete failed, so no list is refreshed.
            case 1:
                activity.hideWait();
                ToastUtil.getInstance().showToast(activity.getApplicationContext(), R.string.setting_category_tip3,
                        1000);
                break;
            // Code 2 follows a delete whose records were moved; it differs from 0 only in the
            // toast text.
            case 2:
                activity.hideWait();
                ToastUtil.getInstance().showToast(activity.getApplicationContext(), R.string.setting_category_tip5,
                        1000);
                if (activity.isPayoutTab) {
                    activity.payoutAdapter.notifyDataSetChanged();
                } else {
                    activity.incomeAdapter.notifyDataSetChanged();
                }
                break;
            // Code 3 anchors the tip at the add button using screen size and status bar height;
            // other codes are ignored.
            case 3:
                activity.homeTipView.showAt(activity.addBtn, 1, 1, "添加类别",
                        activity.screenWidth, activity.screenHeight, activity.statusBarHeight, -20);
                break;
        }
    }
}
