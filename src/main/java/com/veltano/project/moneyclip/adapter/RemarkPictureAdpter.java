/*
 * Shows a list of picture paths as ViewPager pages, loading each one through ImageCacheManager at
 * a bounded size. It picks a scale type from how the decoded bitmap compares with the page box.
 * One constructor takes the box size directly with no side margins. The other derives the box from
 * the parent width and dimension resources and adds side margins to every image. Because
 * getItemPosition returns POSITION_NONE, each setPictures call makes the pager rebuild every page.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;

import java.util.ArrayList;

public class RemarkPictureAdpter extends PagerAdapter {

    private Context context = null;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private ArrayList pictures = null;
    private int itemMargin = 0;

    public RemarkPictureAdpter(Context context, int viewWidth, int viewHeight) {
        this.context = context;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.itemMargin = 0;
    }

    public RemarkPictureAdpter(Context context, int parentWidth) {
        Resources resources = context.getResources();
        this.context = context;
        // The width subtracts (dp12 + dp9) on each side. For example, a 1080 px parent with dp12 =
        // 36 px and dp9 = 27 px gives 1080 - 126 = 954 px.
        this.viewWidth = parentWidth
                - (resources.getDimensionPixelSize(R.dimen.dp12) + resources.getDimensionPixelSize(R.dimen.dp9)) * 2;
        this.viewHeight = resources.getDimensionPixelSize(R.dimen.dp300);
        // The dp9 inset also becomes each image's left and right margin.
        this.itemMargin = resources.getDimensionPixelSize(R.dimen.dp9);
    }

    public ArrayList getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        View view = (View) object;
        viewPager.removeView(view);
    }

    @Override
    public int getCount() {
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged drops and recreates them all,
        // which reloads each bitmap.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The page is inflated and added even when the position has no picture, leaving an empty
        // image view.
        View view = View.inflate(context, R.layout.home_remark_picture_item, null);
        if (pictures != null && position < pictures.size()) {
            ImageView imageView = (ImageView) view.findViewById(R.id.remarkPictureItem);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.leftMargin = itemMargin;
            layoutParams.rightMargin = itemMargin;
            imageView.setLayoutParams(layoutParams);
            // The bitmap is requested at the page box size. The result can be null, and
            // setImageBitmap below still runs with it.
            Bitmap bmp = ImageCacheManager.getInstance().loadBitmap((String) pictures.get(position), viewWidth, viewHeight, 1);
            if (bmp != null) {
                int bmpWidth = bmp.getWidth();
                int bmpHeight = bmp.getHeight();
                //原图大于最大宽度和最大高度
                if (bmpWidth >= viewWidth && bmpHeight >= viewHeight) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                //原图小于最大宽度和最大高度
                else if (bmpWidth < viewWidth && bmpHeight < viewHeight) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (bmpWidth > viewWidth && bmpHeight < viewHeight) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                } else if (bmpWidth < viewWidth && bmpHeight > viewHeight) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                }
            }
            imageView.setImageBitmap(bmp);
        }
        ViewPager viewPager = (ViewPager) container;
        // Added at index 0; isViewFromObject matches pages by identity, so their order in the
        // container does not matter.
        viewPager.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
