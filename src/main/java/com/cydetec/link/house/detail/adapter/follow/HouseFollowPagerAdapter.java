/*
 * Supplies a fixed list of fragments to a pager with three set tab titles, and keeps every created
 * fragment because destroyItem does nothing.
 */
package com.cydetec.link.house.detail.adapter.follow;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HouseFollowPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mPages;

    /**
     * getPageTitle reads this array by position, so titles exist only for the first three pages.
     */
    private final String[] titles = {"全部跟进", "文字跟进", "语音跟进"};


    public HouseFollowPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        mPages = pages;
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的 Fragment
    }

}
