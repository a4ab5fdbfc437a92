/*
 * Supplies a fixed list of fragments to a pager through FragmentStatePagerAdapter, which can
 * destroy off-screen pages and save their state. A null list gives zero pages. getItem indexes the
 * list directly, so positions must stay below getCount.
 */
package com.cydetec.link.platform.self.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class WorkAuthAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList;

    public WorkAuthAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
        super(fm);
        this.mFragmentList = mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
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
