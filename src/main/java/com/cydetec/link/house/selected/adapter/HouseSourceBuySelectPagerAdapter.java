/*
 * Serves child fragments as ViewPager pages, with each title taken from a parallel list at the
 * same index. Null lists yield zero pages and empty titles, and the title list must be at least as
 * long as the fragment list.
 */
package com.cydetec.link.house.selected.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HouseSourceBuySelectPagerAdapter extends FragmentStatePagerAdapter {
    //整个Tab选择器里面包括的子页面的fragment列表
    private List<Fragment> mFragmentList;
    //titles页面标题数据
    private List<String> mTitles;


    public HouseSourceBuySelectPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragmentList = fragments;
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? "" : mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList == null ? null : mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes only from the fragment list, so a null list gives zero pages and getItem
        // is not asked for any.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
