package com.veltano.project.moneyclip.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;

/**
 * 类别编辑-点击事件处理器: back, save, and the preview icon, which swaps the colour grid for the
 * icon grid (the preview then shows the switch-colour image) and back (the chosen icon fades in).
 */
class CategoryEditorClickListener implements View.OnClickListener {

    final CategoryEditorActivity activity;

    CategoryEditorClickListener(CategoryEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_btn:
                activity.finish();
                break;
            case R.id.top_bar_right_btn:
                activity.save();
                break;
            case R.id.categoryIcon:
                if (activity.iconGrid.getVisibility() != View.VISIBLE) {
                    activity.colorGrid.setVisibility(View.GONE);
                    activity.iconGrid.setVisibility(View.VISIBLE);
                    Animation flip = new ScaleAnimation(1f, 0f, 1f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    flip.setDuration(200);
                    flip.setAnimationListener(new SwitchIconAnimationListener(this));
                    activity.iconView.startAnimation(flip);
                } else {
                    activity.iconGrid.setVisibility(View.GONE);
                    activity.colorGrid.setVisibility(View.VISIBLE);
                    activity.animImageView.setImageBitmap(ImageCacheManager.getInstance().loadStateIcon(
                            activity.getApplicationContext(), activity.iconName, activity.colorName, false));
                    activity.animImageView.setVisibility(View.VISIBLE);
                    Animation fadeIn = new AlphaAnimation(0f, 1f);
                    fadeIn.setDuration(300);
                    fadeIn.setAnimationListener(new ImageFadeInListener(this));
                    activity.animImageView.startAnimation(fadeIn);
                }
                break;
        }
    }
}
