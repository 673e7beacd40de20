/*
 * Dispatches messages posted to the activity's handler by their what code; most codes call a
 * single KeepAccountActivity method. Codes 301 and 401 carry a view in obj and replay a click on
 * it. Codes 1001 and 2001 show or hide the keyboard for remarkEdit, depending on keyboardVisible.
 * Code 3001 starts the slide-out of the remark picture panel. Unknown codes are ignored.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.veltano.project.moneyclip.tool.AnimUtil;
import com.veltano.project.moneyclip.view.CategoryItemView;

/**
 * The constructor implicitly calls the no-argument Handler constructor, which binds this handler
 * to the Looper of the thread that creates it.
 */
class KeepAccountHandler extends Handler {

    final KeepAccountActivity activity;

    KeepAccountHandler(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                activity.expandCategory();
                break;

            case 201:
                activity.restoreEditCategory();
                break;

            case 301:
                // A null obj is skipped; an obj of any other type throws ClassCastException.
                CategoryItemView categoryItemView = (CategoryItemView) msg.obj;
                if (categoryItemView != null)
                    categoryItemView.performClick();
                break;

            case 401:
                ImageView view = (ImageView) msg.obj;
                if (view != null)
                    view.performClick();
                break;

            case 501:
                activity.showCategoryHelp();
                break;

            case 601:
                activity.showMoreHelp();
                break;

            case 701:
                activity.showDateHelp();
                break;

            case 801:
                activity.showRemindHelp();
                break;

            case 901:
                activity.showRepeatHelp();
                break;

            case 1001:
                // Guarded by keyboardVisible, which KeyboardVisibilityCallback keeps up to date,
                // so the keyboard is only shown when it is reported hidden, and only hidden when
                // it is reported shown.
                if (!activity.keyboardVisible)
                    activity.showSoftInput(activity.remarkEdit);
                break;

            case 2001:
                if (activity.keyboardVisible)
                    activity.hideSoftInput(activity.remarkEdit);
                break;

            case 3001:
                // Slides remarkPicLayout down by remarkPanelHeight over 300 ms.
                // HandlerAnimationListener hides it when the slide ends.
                TranslateAnimation animation = AnimUtil.createTranslateAnimation(0.0F, 0.0F, 0.0F, activity.remarkPanelHeight, 300L);
                animation.setAnimationListener(new HandlerAnimationListener(this));
                activity.remarkPicLayout.startAnimation(animation);
                break;
        }
    }
}
