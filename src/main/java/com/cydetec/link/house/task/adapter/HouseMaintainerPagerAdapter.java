/*
 * Pager adapter that serves a fixed list of fragments supplied by the caller. Page titles come
 * from a parallel list of second-level tab entries at the same index.
 */
package com.cydetec.link.house.task.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cydetec.link.house.task.bean.HouseTaskVo;

import java.util.List;

public class HouseMaintainerPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentList;
    private List<HouseTaskVo.HouseTaskSecondTabVo> mTitleList;

    public HouseMaintainerPagerAdapter(FragmentManager fm, List<Fragment> list, List<HouseTaskVo.HouseTaskSecondTabVo> titleList) {
        super(fm);
        this.mFragmentList = list;
        this.mTitleList = titleList;
    }

    @Override
            public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list get an empty title, so the two lists may differ
        // in length.
        if(position>=this.mTitleList.size()){
            return "";
        }
        return this.mTitleList.get(position).navName;
    }

    @Override
    public Fragment getItem(int position) {
        // A null fragment list also makes getCount report zero pages.
        if (mFragmentList == null) {
            return null;
        }
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        if (mFragmentList == null) {
            return 0;
        }

        return mFragmentList.size();
    }
}
