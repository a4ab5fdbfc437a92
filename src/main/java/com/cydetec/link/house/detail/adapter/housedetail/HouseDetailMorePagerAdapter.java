/*
 * Feeds a fragment pager with prebuilt HouseDetailMoreFragment pages and gives each page a title
 * by its position. The page count comes from the supplied list, and titles are looked up in a
 * fixed two-entry array at the same index.
 */
package com.cydetec.link.house.detail.adapter.housedetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cydetec.link.house.detail.fragment.HouseDetailMoreFragment;

import java.util.List;

public class HouseDetailMorePagerAdapter extends FragmentPagerAdapter {
    private List<HouseDetailMoreFragment> pages;

    /**
     * Titles match pages by index, and only two exist, so getPageTitle covers positions 0 and 1
     * only.
     */
    private final String[] titles = {"维护信息", "基础信息"};

    public HouseDetailMorePagerAdapter(FragmentManager fm, List<HouseDetailMoreFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment for this position.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
