package com.calrabex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the tabbed screens; page i is fragments[i] titled titles[i]. Only as many pages as
 * there are both titles and fragments exist, so extra entries in either list are never shown.
 */
public class VideosAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<? extends Fragment> fragments;

    public VideosAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return Math.min(titles.length, fragments.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
