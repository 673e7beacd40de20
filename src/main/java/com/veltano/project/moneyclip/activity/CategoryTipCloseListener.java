/*
 * Hides the category editor's tip view on click, the same view CategoryKeyboardLayoutListener
 * hides when the layout height gap is small.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

class CategoryTipCloseListener implements View.OnClickListener {

    final CategoryEditorActivity activity;

    CategoryTipCloseListener(CategoryEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipView.setVisibility(View.GONE);
    }
}
