/*
 * On each global layout pass, compares the root view's height with the editor parent's height.
 * When the gap is 300 px or less, it hides the category editor's mask and tip views.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.veltano.project.moneyclip.tool.LogUtil;

class CategoryKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CategoryEditorActivity activity;

    CategoryKeyboardLayoutListener(CategoryEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Example: root 1920 px and editor 1200 px give 720, which is above 300, so only a log
        // line is written. With the editor at 1800 px the gap is 120, so the mask and tip are
        // hidden.
        int offset = activity.editorParent.getRootView().getHeight() - activity.editorParent.getHeight();
        LogUtil.logError("CategoryEditorActivity", "offset = " + offset);
        if (offset > 300) {
            LogUtil.logError("CategoryEditorActivity", "键盘弹出");
        } else {
            LogUtil.logError("CategoryEditorActivity", "键盘隐藏");
            if (activity.maskView.getVisibility() == View.VISIBLE) {
                activity.maskView.setVisibility(View.GONE);
            }
            if (activity.tipView.getVisibility() == View.VISIBLE) {
                activity.tipView.setVisibility(View.GONE);
            }
        }
    }
}
