/*
 * Handles clicks on the sub-category pie chart screen: the back button closes it and either chart
 * opens the record list for a category.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.model.Bill;

/**
 * 次级分类饼状图-主点击事件处理器
 */
class SubPiechartClickListener implements OnClickListener {
    final SubPiechartActivity activity;

    SubPiechartClickListener(SubPiechartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_btn:
                activity.finishPage(false);
                break;
            case R.id.sub_piechart_1:
                // 获取次级分类值
                Bill category = (Bill) v.getTag();
                // Each chart view holds its Bill as the tag, so both charts take the same path to
                // openRecordList.
                activity.openRecordList(category);
                break;
            case R.id.sub_piechart_2:
                // 获取次级分类值
                Bill category2 = (Bill) v.getTag();
                // This branch differs from the first chart only in the view id it matches.
                activity.openRecordList(category2);
                break;
        }
    }
}
