/*
 * Routes clicks on the sub-category screen: a row's delete icon opens the delete dialog and the
 * top left button exits.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.R;

/**
 * 分类详细管理-主点击事件处理器
 */
class SubCategoryClickListener implements OnClickListener {
    final SettingSubCategoryActivity activity;

    SubCategoryClickListener(SettingSubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_right_icon:
                // The icon's tag must hold the row position as an Integer, or the unboxing fails.
                int position = (Integer) v.getTag();
                activity.showDeleteDialog(position);
                break;
            case R.id.top_bar_left_btn:
                activity.exitPage();
                break;
        }
    }
}
