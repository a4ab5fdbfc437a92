/*
 * Serves a fixed list of page fragments to a ViewPager through FragmentPagerAdapter, with the page
 * count taken from that list and titles from a two-entry array.
 */
package com.cydetec.link.house.audit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HouseFocusAuditPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"待审核", "已审核"};

    private final List<Fragment> pages;

    public HouseFocusAuditPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid for positions 0 and 1 only; a third page would index past the titles array and
        // throw.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
