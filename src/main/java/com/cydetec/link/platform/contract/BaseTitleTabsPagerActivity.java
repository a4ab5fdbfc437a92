/*
 * Hosts a ViewPager whose pages come from the subclass's tab list, with the title's tab strip
 * bound to the pager. onCreate builds every fragment up front in TabsAdapter and keeps all pages
 * alive by making the offscreen limit equal to the page count. Only then does it link the
 * WhiteTabHost, which takes its labels from getPageTitle.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of the subclass's tabs (getTabs, asked once in onCreate) under a tab strip in the title;
 * mAdapter.fragments holds the pages in tab order.
 */
public abstract class BaseTitleTabsPagerActivity extends BaseActivity {

    protected TabsAdapter mAdapter;
    protected ViewPager mViewPager;

    /**
     * Called from onCreate before the pager exists; it must not return null, because TabsAdapter
     * iterates the list.
     */
    protected abstract List<TabInfo> getTabs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title_tabs_pager);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new TabsAdapter(getSupportFragmentManager(), getTabs());
        // With the limit equal to the page count, no page's view is destroyed when the user swipes
        // away from it.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        ((WhiteTabHost) findViewById(R.id.tab_host)).setupWithViewPager(mViewPager);
    }

    /**
     * One tab: its title, its fragment class and the fragment's arguments.
     */
    public static class TabInfo {
        final int titleRes;
        final Class<? extends Fragment> fragmentClass;
        final Bundle args;

        public TabInfo(int titleRes, Class<? extends Fragment> fragmentClass, Bundle args) {
            this.titleRes = titleRes;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    public class TabsAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        private final List<TabInfo> mTabs;

        TabsAdapter(FragmentManager manager, List<TabInfo> tabs) {
            super(manager);
            mTabs = tabs;
            for (TabInfo tab : tabs) {
                // Fragments are created eagerly with each tab's args as their arguments; getItem
                // returns these same instances, so a list index equals the tab position.
                fragments.add(Fragment.instantiate(BaseTitleTabsPagerActivity.this, tab.fragmentClass.getName(), tab.args));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is read from resources on each call, so titleRes must be a valid string
            // id.
            return getString(mTabs.get(position).titleRes);
        }
    }
}
