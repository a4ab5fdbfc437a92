/*
 * Hosts a ViewPager of fragments described by TabInfo entries. onCreate builds the content view
 * from either a layout resource or a view supplied by the subclass, requires a ScrollViewPager
 * with id pager_tab_content, and runs the initView and initData hooks. It then builds the tabs,
 * unless isLazyInit() leaves initTab() to the subclass. A SparseArray keyed by page position
 * caches live fragments: the adapter fills it in getItem and instantiateItem and drops entries in
 * destroyItem. Successful activity results are forwarded to every cached fragment, and the cached
 * fragments are written into the saved state under their fragment class names.
 */
package com.cydetec.alliance.common.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerActivity extends BaseActivity {
    /**
     * Maps page position to its live fragment; it is shared with TabsAdapter and exposed to
     * subclasses.
     */
    private SparseArray<BaseFragment> fragments=new SparseArray<>();

    protected SparseArray<BaseFragment> getFragments() {
        return fragments;
    }

    /**
     * fragment index for recreating activity
     */
    private static final String SAVED_STATE_KEY_INDEX = "saved_state_key_index";

    protected ScrollViewPager viewPager;

    /**
     * Holds the first fragment the adapter creates, and is then updated on every page selection.
     */
    protected BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            restoreSavedFragments(savedInstanceState);
        }

        setContentViewBefore();
        // A layout resource of -1 means getContentView() supplies the view, and that view must not
        // be null.
        if (getLayoutRes() != -1) {
            setContentView(getLayoutRes());
        } else {
            View view = getContentView();
            if (view == null) {
                throw new IllegalArgumentException("the contentview is null");
            }
            setContentView(view);
        }
        setContentViewAfter();

        viewPager = (ScrollViewPager) findViewById(R.id.pager_tab_content);
        if (viewPager == null) {
            throw new AssertionError(getClass().getName() + " 类的布局中必须存在类型为 ScrollViewPager ，id == pager_tab_content 的控件");
        }
        viewPager.setEnableScroll(enableScroll());

        initView();
        initData();

        // With lazy init the subclass must call initTab itself; until then the pager has no
        // adapter and setCurrentItem does nothing.
        if (!isLazyInit())
            initTab();
    }

    protected boolean isLazyInit() {
        return false;
    }

    protected abstract boolean enableScroll();

    protected void setContentViewBefore() {

    }

    protected void setContentViewAfter() {

    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected View getContentView() {
        return null;
    }

    protected abstract int getLayoutRes();

    protected abstract List<TabInfo> getTabs();

    protected CharSequence getPageTitle() {
        return null;
    }

    private List<TabInfo> tabInfos;

    protected void initTab() {
        // By default the limit equals the tab count, so every page is kept alive (4 tabs give a
        // limit of 4); values below 1 leave the pager's default.
        int count = getOffscreenPageLimit();
        if (count >= 1) {
            viewPager.setOffscreenPageLimit(count);
        }
        tabInfos = getTabs();
        final FragmentStatePagerAdapter adapter = new TabsAdapter(getSupportFragmentManager(), tabInfos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // getItem returns the cached fragment for a position when one exists, so selection
                // normally yields the live instance.
                currentFragment = (BaseFragment) adapter.getItem(position);
                BaseViewPagerActivity.this.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        viewPager.setAdapter(adapter);
    }

    protected void onPageSelected(int position) {
        //根据不同的position执行某些特定的操作
    }

    protected int getOffscreenPageLimit() {
        // Calls getTabs again, separately from initTab; a null list gives a limit of 1.
        List<TabInfo> tabInfos = getTabs();
        if (tabInfos != null) {
            return tabInfos.size();
        }
        return 1;
    }

    /**
     * 切换到指定位置的TAB, 位置超出范围时忽略
     *
     * @param innerFocusPosition 期望的TAB的位置
     */
    public void setCurrentItem(int innerFocusPosition) {
        if (viewPager == null) {

            return;
        }

        PagerAdapter mPagerAdapter = viewPager.getAdapter();

        if (mPagerAdapter == null) {
            return;
        }

        // Only the upper bound is checked; a negative index is passed on to the ViewPager
        // unchanged.
        if (innerFocusPosition < mPagerAdapter.getCount()) {
            viewPager.setCurrentItem(innerFocusPosition);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded to the fragments; any other result stops here.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (fragments != null && fragments.size() > 0) {
            // Visits the cached fragments from the last SparseArray slot to the first.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                BaseFragment f = fragments.valueAt(i);
                if (f != null) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Describes one page: the fragment class, plus an optional title and arguments that stay null
     * when not given.
     */
    public static final class TabInfo {
        private Class<? extends BaseFragment> clz;
        private String title;
        private Bundle args;

        public TabInfo(Class<? extends BaseFragment> clz) {
            this.clz = clz;
        }

        public TabInfo(Class<? extends BaseFragment> clz, String title) {
            this.clz = clz;
            this.title = title;
        }

        public TabInfo(Class<? extends BaseFragment> clz, String title, Bundle args) {
            this.clz = clz;
            this.title = title;
            this.args = args;
        }

        public Class<? extends BaseFragment> getClz() {
            return clz;
        }

        public String getTitle() {
            return title;
        }

        public Bundle getArgs() {
            return args;
        }
    }

    public class TabsAdapter extends FragmentStatePagerAdapter {
        /**
         * A copy of the tab list; a null or empty list leaves the adapter with zero pages.
         */
        private List<TabInfo> tabInfos = new ArrayList<>();

        public TabsAdapter(FragmentManager fm, List<TabInfo> tabInfos) {
            super(fm);
            if (tabInfos == null || tabInfos.isEmpty()) {
                return;
            }
            this.tabInfos.addAll(tabInfos);
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is returned first; a new instance is built by class name only when
            // the position has none.
            BaseFragment result = fragments.get(position);
            if (null != result) {
                return result;
            }
            TabInfo tabInfo = tabInfos.get(position);
            BaseFragment fragment = (BaseFragment) Fragment
                    .instantiate(UIUtils.getContext(), tabInfo.clz.getName());
            if (tabInfo.args != null) {
                fragment.setArguments(tabInfo.args);
            }
            // The first fragment created becomes currentFragment until a page is selected.
            if (currentFragment == null) {
                currentFragment = fragment;
            }
            // Runs for every new instance, including one rebuilt after destroyItem dropped that
            // position.
            onFragmentCreated(position);
            if (fragment != null) {
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent may return a fragment restored from its own state without calling
            // getItem, so it is cached here as well.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry makes the next getItem for this position build a fresh fragment.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TabInfo tabInfo = tabInfos.get(position);
            // A tab without its own title falls back to the activity-wide page title.
            if (tabInfo != null && !TextUtils.isEmpty(tabInfo.title)) {
                return tabInfo.title;
            }
            return BaseViewPagerActivity.this.getPageTitle();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Routes to the two-argument version so both entry points write the same state.
        onSaveInstanceState(outState, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (viewPager != null) {
            // Stores the current page index under SAVED_STATE_KEY_INDEX.
            outState.putInt(SAVED_STATE_KEY_INDEX, getCurrentTab());
        }

        if (tabInfos != null && !tabInfos.isEmpty()) {
            FragmentManager fm = getSupportFragmentManager();
            // Each cached fragment is stored under its tab's fragment class name, the same key
            // restoreSavedFragments reads back.
            for (int i = tabInfos.size(); i >= 0; --i) {
                BaseFragment f = fragments.get(i);
                if (f != null)
                    fm.putFragment(outState, tabInfos.get(i).clz.getName(), f);
            }
        }

        super.onSaveInstanceState(outState);
    }

    private void restoreSavedFragments(Bundle savedInstanceState) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (tabInfos != null && !tabInfos.isEmpty()) {
            final int size = tabInfos.size();
            for (int i = 0; i < size; ++i) {
                TabInfo tabInfo = tabInfos.get(i);
                // A null TabInfo ends the restore early, leaving later positions uncached.
                if (tabInfo == null) {
                    return;
                }
                Class<? extends BaseFragment> clz = tabInfo.clz;
                // Looks up the fragment by the class-name key written in onSaveInstanceState.
                Fragment f =getSupportFragmentManager().getFragment(savedInstanceState, clz.getName());
                if (f != null) {
                    fragments.put(i, (BaseFragment) f);
                }
            }
        }
        trans.commitAllowingStateLoss();
    }

    public int getCurrentTab() {
        // Returns 0 when the pager has not been set up yet.
        if (viewPager == null) {
            return 0;
        }
        return viewPager.getCurrentItem();
    }

    /**
     * Called after a new fragment is built in getItem and before it is cached.
     */
    protected void onFragmentCreated(int index) {

    }
}
