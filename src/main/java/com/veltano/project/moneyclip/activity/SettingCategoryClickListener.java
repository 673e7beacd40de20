/*
 * Routes clicks on the category management screen by view id. The routes hide the tip, switch
 * tabs, ask to delete a row, leave the page, or open the editor for a new category.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.model.Bill;

/**
 * 分类管理-主点击事件处理器
 */
class SettingCategoryClickListener implements OnClickListener {
    final SettingCategoryActivity activity;

    SettingCategoryClickListener(SettingCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.homeTipView:
                activity.homeTipView.setVisibility(View.GONE);
                break;
            case R.id.setting_category_payout_tab:
                activity.switchToPayout();
                break;
            case R.id.setting_category_income_tab:
                activity.switchToIncome();
                break;
            case R.id.category_right_icon:
                // The row's delete icon must carry its list position as an Integer tag; a missing
                // tag would fail the unboxing.
                int position = (Integer) v.getTag();
                activity.showDeleteConfirm(position);
                break;
            case R.id.top_bar_left_btn:
                activity.exitPage();
                break;
            case R.id.top_bar_right_btn:
                // A new category is sent as a Bill with id "0" and the deleted flag set; its type
                // follows the tab, 1 for payout and 2 for income.
                Bill category = new Bill();
                category.setDeleted(true);
                category.setId("0");
                if (activity.isPayoutTab) {
                    category.setType(1);
                } else {
                    category.setType(2);
                }
                Intent intent = new Intent(activity, CategoryEditorActivity.class);
                intent.putExtra("EDIT_CATEGORY", category);
                // Request code 11 is the value the result handler must match when the editor
                // returns.
                activity.startActivityForResult(intent, 11);
                break;
        }
    }
}
