/*
 * Opens the sub-category screen when a tapped income category has child categories.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;

class CategoryIncomeItemClickListener implements OnItemClickListener {
    final SettingCategoryActivity activity;

    CategoryIncomeItemClickListener(SettingCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the income adapter is not set.
        if (activity.incomeAdapter != null) {
            Bill category = (Bill) activity.incomeAdapter.getItem(position);
            // A null item or a category with no child category is ignored, so taps on leaf
            // categories do nothing.
            if (category != null && LedgerDao.hasChildCategory(category)) {
                activity.openSubCategory(category);
            }
        }
    }
}
