/*
 * Records which icon the user tapped in the category editor's icon grid.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 编辑标签-图标列表点击事件处理器
 */
class CategoryEditorItemClickListener implements OnItemClickListener {
    final CategoryEditorActivity activity;

    CategoryEditorItemClickListener(CategoryEditorActivity activity) {
        this.activity = activity;
    }

    // 点击代表分类图标
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen icon name is stored on the activity first, then the adapter marks the same
        // position as selected.
        activity.iconName = (String) activity.iconAdapter.getItem(position);
        activity.iconAdapter.setSelectedIndex(position);
    }
}
