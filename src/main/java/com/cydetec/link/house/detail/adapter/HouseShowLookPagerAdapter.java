/*
 * Serves a fixed list of fragments as tabbed pages, with titles chosen by showVr: "VR带看" then
 * "普通带看" when it is true, otherwise only "普通带看".
 */
package com.cydetec.link.house.detail.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HouseShowLookPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mPages;
    private final String[] titles;

    public HouseShowLookPagerAdapter(FragmentManager fm, List<Fragment> pages, boolean showVr) {
        super(fm);
        mPages = pages;
        if (showVr) {
            // Titles are matched to pages by index, so the page list must hold at most as many
            // pages as there are titles, in the same order.
            titles = new String[]{"VR带看", "普通带看"};
        } else {
            titles = new String[]{"普通带看"};
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    /**
     * An empty body skips FragmentPagerAdapter's detach step, so pages stay attached once they
     * have been created.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
