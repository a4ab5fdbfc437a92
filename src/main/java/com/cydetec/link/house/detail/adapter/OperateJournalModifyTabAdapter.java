/*
 * Pager adapter for the operation-log tabs that serves fragments from the given list under three
 * fixed titles. The page count comes from the list while titles are indexed by position, so any
 * position asked for a title must be below 3.
 */
package com.cydetec.link.house.detail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 操作日志-信息修改TAB
 */
public class OperateJournalModifyTabAdapter extends FragmentPagerAdapter {
    private final String[] titles = new String[]{"全部日志", "角色变更", "信息变更"};
    private List<Fragment> pages;

    public OperateJournalModifyTabAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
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
