/*
 * Reacts to a tap on a sub category icon whose tag is a Bill, in one of three ways. A deleted
 * category opens CategoryEditorActivity. An unlocked one is checked in activity.subCategoryViews,
 * becomes selectedCategory and collapses the expanded parent. A locked one opens
 * SettingSubCategoryActivity for the expanded parent. Nothing happens when StringUtils.isEmpty
 * holds for categoryItems, when the view has no tag, or when the category is already checked.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veltano.project.moneyclip.image_cache.ImageCacheManager;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.tool.StringUtils;

class CategoryItemClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    CategoryItemClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(activity.categoryItems)) {
            Bill bill = (Bill) v.getTag();
            if (bill != null) {
                // A category that is already checked is left as it is, so tapping the current
                // selection again does nothing.
                if (!bill.isChecked()) {
                    if (bill.isDeleted()) {
                        Intent intent = new Intent(activity, CategoryEditorActivity.class);
                        intent.putExtra("EDIT_CATEGORY", bill);
                        // Request code 11 is the same one the long-press listeners use when they
                        // open the editor.
                        activity.startActivityForResult(intent, 11);
                    }
                    else if (!bill.isLocked()) {
                        // Check the clicked sub category and uncheck the previously checked one
                        for (int i = 0; i < activity.subCategoryViews.size(); i++) {
                            ImageView view = (ImageView) activity.subCategoryViews.get(i);
                            Bill tempBill = (Bill) view.getTag();
                            // Views are matched by id, not by reference, so both the view's tag
                            // and the clicked Bill are set to checked even if they are separate
                            // objects. The icon is then reloaded in its checked state.
                            if (tempBill.getId() == bill.getId()) {
                                tempBill.setChecked(true);
                                bill.setChecked(true);
                                Bitmap bmp = ImageCacheManager.getInstance().loadStateIcon(activity.getApplicationContext(), tempBill.getAccountId(), tempBill.getTargetId(), tempBill.isChecked());
                                // A null bitmap from the cache leaves the old icon in place, but
                                // the selection still changes.
                                if (bmp != null)
                                    view.setImageBitmap(bmp);
                                activity.selectedCategory = tempBill;
                            }
                            else if (tempBill.isChecked()) {
                                tempBill.setChecked(false);
                                Bitmap bmp = ImageCacheManager.getInstance().loadStateIcon(activity.getApplicationContext(), tempBill.getAccountId(), tempBill.getTargetId(), tempBill.isChecked());
                                if (bmp != null)
                                    view.setImageBitmap(bmp);
                            }
                        }
                        // Picking a sub category also collapses the expanded parent: its icon is
                        // reloaded unchecked. The flag is cleared even when no bitmap loads.
                        if (activity.categoryExpanded) {
                            Bitmap bmp = ImageCacheManager.getInstance().loadStateIcon(activity.getApplicationContext(), activity.expandedCategory.getAccountId(), activity.expandedCategory.getTargetId(), false);
                            if (bmp != null) {
                                activity.expandSelectIcon.setImageBitmap(bmp);
                                activity.expandLayout.invalidate();
                            }
                            activity.categoryExpanded = false;
                        }
                    }
                    else if (activity.expandedCategory != null) {
                        Intent intent = new Intent(activity, SettingSubCategoryActivity.class);
                        intent.putExtra("parentCateName", activity.expandedCategory.getCategoryId());
                        intent.putExtra("parentCateId", activity.expandedCategory.getId());
                        activity.startActivityForResult(intent, 16);
                    }
                }
            }
        }
    }
}
