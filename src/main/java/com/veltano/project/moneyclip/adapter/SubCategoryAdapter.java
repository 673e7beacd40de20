/*
 * Pages a caller-built list of views through a ViewPager, adding and removing those same view
 * objects rather than inflating new ones. setViews swaps the list and notifies the pager.
 */
package com.veltano.project.moneyclip.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class SubCategoryAdapter extends PagerAdapter {

    private List views = null;

    public void setViews(List views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        // Removes the page given, which may be from a list that setViews has since replaced.
        viewPager.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Object item = null;
        // Out-of-range positions or a null list add nothing and return null.
        if (views != null && position < views.size()) {
            ViewPager viewPager = (ViewPager) container;
            // A view can have only one parent, so addView throws if this view is still attached to
            // another container.
            viewPager.addView((View) views.get(position));
            item = views.get(position);
        }
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
