/*
 * Pages a fixed array of drawables, given once at construction, through a ViewPager. Each page is
 * a freshly inflated layout whose image view shows images[position], and destroyItem removes that
 * same view.
 */
package com.veltano.project.moneyclip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.veltano.project.moneyclip.R;

public class StockpileInfoAdapter extends PagerAdapter {

    private Context context = null;
    private Drawable[] images = null;

    public StockpileInfoAdapter(Context context, Drawable[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        View view = (View) object;
        viewPager.removeView(view);
    }

    @Override
    public int getCount() {
        // A null array means zero pages, so instantiateItem is never asked for a page.
        return images != null ? images.length : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = View.inflate(context, R.layout.stockpile_info_item, null);
        ImageView appImageView = (ImageView) view.findViewById(R.id.appImageView);
        // Indexes the array directly; the pager only requests positions below getCount.
        appImageView.setImageDrawable(images[position]);
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the view returned from instantiateItem.
        return view == object;
    }
}
