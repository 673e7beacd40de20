/*
 * Ends an icon animation by setting the holder activity's iconView to icon_switch_color. If
 * AppSettings reports isCategoryBgEdit, the flag is cleared and message 1 is sent to that
 * activity's handler after 200 ms.
 */
package com.veltano.project.moneyclip.activity;

import android.view.animation.Animation;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.settings.AppSettings;

class SwitchIconAnimationListener implements Animation.AnimationListener {

    final CategoryEditorClickListener holder;

    SwitchIconAnimationListener(CategoryEditorClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.activity.iconView.setImageResource(R.drawable.icon_switch_color);
        if (AppSettings.getInstance().isCategoryBgEdit()) {
            // The flag is cleared before the message is sent, so later animation ends skip this
            // step until the flag is set again.
            AppSettings.getInstance().setCategoryBgEdit(false);
            holder.activity.handler.sendEmptyMessageDelayed(1, 200L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
