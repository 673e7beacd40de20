/*
 * Hides the category editor's mask view on click; CategoryKeyboardLayoutListener also hides it
 * after certain layout passes.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

class CategoryMaskCloseListener implements View.OnClickListener {

    final CategoryEditorActivity activity;

    CategoryMaskCloseListener(CategoryEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.maskView.setVisibility(View.GONE);
    }
}
