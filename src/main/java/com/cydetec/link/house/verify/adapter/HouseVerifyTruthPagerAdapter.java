/*
 * Supplies the given fragment list to a pager with two fixed tab titles.
 */
package com.cydetec.link.house.verify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HouseVerifyTruthPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> pages;
    private static final String[] titles = {"待处理", "已结束"};

    public HouseVerifyTruthPagerAdapter(FragmentManager fragmentManager, List<Fragment> list){
        super(fragmentManager);
        pages= list;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {

        return pages != null ? pages.get(position) : null;
    }

    @Override
    public int getCount() {
        // Capping at titles.length keeps getPageTitle inside the array: with three fragments the
        // count is 2 and the third is never shown, and a null list gives 0.
        return pages != null ? Math.min(pages.size(), titles.length) : 0;
    }
}
