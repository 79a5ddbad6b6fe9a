/*
 * Pager adapter over a caller-owned list of fragments: the count and each page come straight from
 * that list by position, and the list is kept by reference, not copied.
 */
package com.solbevio.btcontrol.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * <p><b>FragmentPagerAdapter适配器</b></p>
 */

public class FragmentListAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
