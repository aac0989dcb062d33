/*
 * Supplies a list of fragments to a ViewPager by position, and takes the page count from the list
 * size.
 */
package com.norlania.juyouba.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norlania.juyouba.ui.base.BaseFragment;

import java.util.List;

/**
 * 滑动切换Fragment
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    public static int initialPage = 1;

    private List<BaseFragment> fragments;
    private int startIndex = 0;
    public String[] titles = null;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already held
        // by the manager. It returns the instance from the list as is.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager asks for no items.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return super.getPageTitle(position);
    }


}
