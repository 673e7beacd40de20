/*
 * Supplies a fixed list of fragments and their tab titles to a FragmentPagerAdapter, with each
 * position mapping to the same index in both.
 */
package com.veltano.project.moneyclip.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

    private List fragments = null;
    private String[] titles = null;

    public TabPageIndicatorAdapter(FragmentManager fm, List fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment is attached yet for that
        // position; a null list yields null.
        return fragments != null && position < fragments.size() ? (Fragment) fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives an empty string.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
