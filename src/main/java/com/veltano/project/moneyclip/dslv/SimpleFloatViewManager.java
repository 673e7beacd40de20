/*
 * Builds the floating image for a dragged ListView row by copying the row's drawing cache into a
 * Bitmap shown in one ImageView that is created once and reused. onCreateFloatView stores the
 * bitmap that onDestroyFloatView later clears and recycles, so each destroy needs a create before
 * it; drag movement changes nothing here.
 */
package com.veltano.project.moneyclip.dslv;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 一个能够用ListView ItemView做Bitmap的简单实现 FloatView.
 */
public class SimpleFloatViewManager implements FloatViewManager {

    private Bitmap mFloatBitmap;

    private ImageView mFloatView;

    private ListView mListView;

    private int mBackgroundColor = Color.BLACK;

    public SimpleFloatViewManager(ListView lv) {
        mListView = lv;
    }

    /**
     * 设置浮动视图的背景颜色，默认为黑色。
     */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    @Override
    public View onCreateFloatView(int position) {
        // The adapter position is shifted by the header count and the first visible position to
        // get a child index; an off-screen row gives null and no float view.
        View v = mListView.getChildAt(position + mListView.getHeaderViewsCount()
                - mListView.getFirstVisiblePosition());

        if (v == null) {
            return null;
        }

        // Unpressed before the snapshot so the pressed highlight is not captured in the image.
        v.setPressed(false);

        // 从绘图缓存创建位图
        v.setDrawingCacheEnabled(true);
        // A copy is taken because the drawing cache is released on the next line.
        mFloatBitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        if(mFloatView == null) {
            mFloatView = new ImageView(mListView.getContext());
        }
        mFloatView.setBackgroundColor(mBackgroundColor);
        mFloatView.setPadding(0, 0, 0, 0);
        mFloatView.setImageBitmap(mFloatBitmap);
        // Sized to the row so the float view covers exactly what was captured.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (v.getWidth(), v.getHeight());
        mFloatView.setLayoutParams(params);
        return mFloatView;
    }

    @Override
    public void onDragFloatView(View floatView, Point position, Point touch) {

        // 此当前版本不执行任何操作。
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);

        // Recycles the bitmap stored by the last create call.
        mFloatBitmap.recycle();
        mFloatBitmap = null;
    }

}
