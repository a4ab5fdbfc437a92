/*
 * Base fragment that shows a ScrollViewPager of child fragments, one per TabInfo from getTabs.
 * initView finds the pager, applies enableScroll and calls initTab, which builds the adapter on
 * the child fragment manager and listens for page changes. The adapter and this class share the
 * fragments array keyed by position, so each page's fragment is created once and then reused.
 * currentFragment follows the selected page. Subclasses hook in through onFragmentCreated,
 * onPageScrolled and onPageSelected.
 */
package com.cydetec.alliance.common.base.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerFragment extends BaseFragment {
    private SparseArray<BaseFragment> fragments = new SparseArray<>();

    protected ScrollViewPager viewPager;
    protected BaseFragment currentFragment;
    private List<TabInfo> tabInfos;

    protected SparseArray<BaseFragment> getFragments() {
        return fragments;
    }

    protected void initTab() {
        // This runs before tabInfos is assigned, so the default getOffscreenPageLimit gives -1 on
        // the first call. No limit is set then unless a subclass overrides it.
        int offscreenPageLimit = getOffscreenPageLimit();

        if (offscreenPageLimit >= 1) {
            viewPager.setOffscreenPageLimit(offscreenPageLimit);
        }
        tabInfos = getTabs();

        final TabFragmentStatePagerAdapter adapter = new TabFragmentStatePagerAdapter(getChildFragmentManager(), getActivity(), tabInfos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                BaseViewPagerFragment.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the cached fragment for this position when there is one, so this
                // normally reuses the attached page.
                currentFragment = (BaseFragment) adapter.getItem(position);
                BaseViewPagerFragment.this.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(adapter);
    }

    protected abstract List<TabInfo> getTabs();

    /**
     * 是否支持横向滑动
     */
    protected abstract boolean enableScroll();

    /**
     * Keeps every other page alive: for example, 5 tabs give 4.
     */
    protected int getOffscreenPageLimit() {
        if (tabInfos == null) {
            return -1;
        }
        return tabInfos.size() - 1;
    }

    protected void onFragmentCreated(BaseFragment baseFragment, int position) {

    }

    @Override
    protected void initView(View view) {
        viewPager = (ScrollViewPager) findViewById(R.id.pager_tab_content);
        viewPager.setEnableScroll(enableScroll());
        initTab();
    }

    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    protected void onPageSelected() {

    }

    protected void setCurrentItem(int index) {
        // Indexes at or past the adapter count are ignored, and so are calls made before initView.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > index) {
            viewPager.setCurrentItem(index);
        }
    }

    public class TabFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        private List<TabInfo> tabs;
        private Context context;

        public TabFragmentStatePagerAdapter(FragmentManager fm, Context context, List<TabInfo> tabs) {
            super(fm);
            this.context = context;
            // The list is copied, so later changes to the list from getTabs do not affect the
            // adapter.
            this.tabs = new ArrayList<>();
            if (tabs != null) {
                this.tabs.addAll(tabs);
            }

        }

        @Override
        public int getCount() {
            return this.tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A cache hit returns the same instance and skips onFragmentCreated.
            BaseFragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }

            TabInfo info = tabs.get(position);
            // Fragment.instantiate creates the class by reflection, so each tab class needs a
            // public no-argument constructor.
            fragment = (BaseFragment) Fragment.instantiate(context, info.clz.getName());
            if (info.args != null) {
                fragment.setArguments(info.args);
            }
            if (fragment != null) {
                fragments.put(position, fragment);
            }
            // Only the first fragment created becomes current; after that, changes come from
            // onPageSelected.
            if (currentFragment == null) {
                currentFragment = fragment;
            }
            onFragmentCreated(fragment, position);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object o = super.instantiateItem(container, position);
            // FragmentStatePagerAdapter can return a restored fragment without calling getItem, so
            // the array is refreshed from what is actually attached.
            fragments.put(position, (BaseFragment) o);
            return o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only delegates, so the array entry stays and getItem later hands back the same
            // instance.
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TabInfo info = tabs.get(position);
            if (info != null) {
                // May be null for a TabInfo built without a title; the empty string is returned
                // only for a null TabInfo.
                return info.getTitle();
            }
            return "";
        }
    }

    public final static class TabInfo {
        private final String tag;
        private final Class<? extends BaseFragment> clz;
        private Bundle args;
        private CharSequence title;

        public TabInfo(Class<? extends BaseFragment> clz) {
            this(clz, null, null);
        }

        public TabInfo(Class<? extends BaseFragment> clz, CharSequence title) {
            this(clz, null, title);
        }

        public TabInfo(Class<? extends BaseFragment> clz, Bundle args, CharSequence title) {
            // The tag defaults to the fragment class name.
            this(clz.getName(), clz, args, title);
        }

        public TabInfo(String tag, Class<? extends BaseFragment> clz, Bundle args, CharSequence title) {
            this.tag = tag;
            this.clz = clz;
            this.args = args;
            this.title = title;
        }

        public String getTag() {
            return tag;
        }

        public Class<? extends BaseFragment> getClz() {
            return clz;
        }

        public Bundle getArgs() {
            return args;
        }

        public CharSequence getTitle() {
            return title;
        }
    }
}
