/*
 * Serves a fixed list of fragments to a pager, with tab titles taken from three string resources.
 * The page count comes from the list given to the constructor.
 */
package com.cydetec.link.platform.message.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;

import java.util.ArrayList;

public class QAViewPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles = new String[]{
            UIUtils.getString(R.string.qa_all_question),
            UIUtils.getString(R.string.qa_i_received),
            UIUtils.getString(R.string.qa_my_answer)
    };
    private ArrayList<Fragment> mPages;

    public QAViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
        super(fm);
        mPages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, so the page list must hold at most three fragments or
        // this lookup overruns the array.
        return titles[position];
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }
}
