/*
 * Turns the codes sent by DeleteSubCategoryThread into UI feedback on the sub-category screen.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.tool.ToastUtil;

class SubCategoryHandler extends Handler {
    final SettingSubCategoryActivity activity;

    SubCategoryHandler(SettingSubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 0 follows a successful delete: hide the wait view, show a toast, then refresh
            // the list after the posted removal.
            case 0:
                activity.hideWaitView();
                ToastUtil.getInstance().showToast(activity.getApplicationContext(),
                        R.string.setting_category_tip4, 1000);
                activity.adapter.notifyDataSetChanged();
                break;
            // Code 1 follows a failed delete and leaves the list as it is; other codes are
            // ignored.
            case 1:
                activity.hideWaitView();
                ToastUtil.getInstance().showToast(activity.getApplicationContext(), R.string.setting_category_tip3,
                        1000);
                break;
        }
    }
}
