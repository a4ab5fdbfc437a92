/*
 * Builds a tabbed page from a PageConfig: a list of top cards, a ViewPager of sub-page fragments
 * in the content frame, a list of bottom cards, and one of two SlidingTabLayouts chosen by whether
 * the config has a title. The config comes from the arguments in onCreate unless setPageConfig
 * supplied one first. onCreateView fills the card lists and sets tab bar visibility, then
 * onViewCreated builds the pager and binds whichever tab bar is visible, so that order matters.
 * Sub-pages share this fragment's PageScopeParamsCenter, their controller proxies are kept by
 * config id, and pager events go to an optional listener.
 */
package com.cydetec.common.kepage.commonpage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.cydetec.common.kepage.PageConfig;
import com.cydetec.common.kepage.ProxyLazyFragment;
import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.callbacks.OnTabbedPageChangeListener;
import com.cydetec.common.kepage.card.CardAdapter;
import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.cardpage.CardAdapterHelper;
import com.cydetec.common.kepage.cardpage.ICardPageContainer;
import com.cydetec.common.kepage.cardpage.IPageScopeParams;
import com.cydetec.common.kepage.cardpage.IPageScopeParamsOwner;
import com.cydetec.common.kepage.cardpage.PageScopeParamsCenter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeTabbedFragment extends Fragment implements ITopBottomView, ICardPageContainer, IKePageMultiJoyCon, ViewPager.OnPageChangeListener {

    private TextView mNavIcon;
    private SlidingTabLayout mTabhost;
    private SlidingTabLayout mTitleTabhost;
    private TextView mTitleTv;
    private RecyclerView mTopContainer;
    private CardAdapter mTopContainerCardAdapter;
    private CardAdapter mBottomContainerCardAdapter;
    private ViewPager mViewPager;
    /**
     * Each instance starts with its own center, but injectPageGlobalParam can replace it.
     * Sub-pages receive whichever center is current when createTabItemList runs, so an injection
     * after onViewCreated is not seen by them.
     */
    private PageScopeParamsCenter mPageScopeParamsCenter;
    private OnTabbedPageChangeListener mOnTabbedPageChangeListener;

    /**
     * Holds a copy of the arguments taken in onAttach, including the PageConfig under
     * KEY_PAGECONFIG, and stays null when the fragment has no arguments.
     */
    private Bundle mPageInitParams;

    public final static String KEY_PAGECONFIG = "KEY_PAGECONFIG";
    /**
     * Keyed by sub-page config id, so a duplicate id keeps only the last sub-page's proxy. Entries
     * are added each time setupMultiPage runs and are never removed here.
     */
    private Map<String, IKePageJoyCon> mKePagecontrollerMap = new HashMap<>();
    private PageConfig mPageConfig;

    public static KeTabbedFragment newInstance(PageConfig pageConfig) {
        return newInstance(pageConfig, null);
    }

    /**
     * The caller's bundle is changed in place and becomes the arguments, and a null bundle is
     * replaced by a new empty one.
     */
    public static KeTabbedFragment newInstance(PageConfig pageConfig, Bundle bundle) {
        KeTabbedFragment fragment = new KeTabbedFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable(KEY_PAGECONFIG, pageConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    public KeTabbedFragment() {
        mPageScopeParamsCenter = PageScopeParamsCenter.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        if (getArguments() != null) {
            // A new Bundle is built from the arguments, so the init params are their own mapping
            // rather than the arguments object itself.
            mPageInitParams = new Bundle(getArguments());
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A config set through setPageConfig before onCreate takes precedence. Otherwise the
        // arguments must exist, because getArguments() is dereferenced without a check.
        if (mPageConfig == null) {
            mPageConfig = (PageConfig) getArguments().getSerializable(KEY_PAGECONFIG);
        }

    }

    public void setPageConfig(PageConfig pageConfig) {
        mPageConfig = pageConfig;
    }

    /**
     * mTitleTv is looked up in setupTabhost, so this only works after onCreateView has run.
     */
    private void setupViews(PageConfig pageConfig) {
        mTitleTv.setText(pageConfig.getPageTitle());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_page, container, false);
        // Unlike onViewCreated, this path does not check for a null config. Either newInstance or
        // setPageConfig must have supplied one.
        setupViewWithPageConfig(view, mPageConfig);
        return view;
    }

    private void setupViewWithPageConfig(View rootView, PageConfig pageConfig) {
        mTabhost = rootView.findViewById(R.id.tab_host);
        mNavIcon = rootView.findViewById(R.id.tv_nav_icon);
        mNavIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bridge returns 1 the click is treated as handled, and the activity is
                // not finished.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // mTabhost is found above before setupTabhost runs, because setupTabhost sets its
        // visibility. Both card adapters come from lazy getters, so cards added earlier through
        // addTopCard or addBottomCard are kept.
        setupTopContainer(rootView);
        setupTabhost(rootView, pageConfig);
        setupBottomContainer(rootView);

    }

    private void setupTabhost(View rootView, PageConfig pageConfig) {
        mTitleTabhost = rootView.findViewById(R.id.title_tab_host);
        mTitleTv = rootView.findViewById(R.id.tv_nav_title);

        // With an empty title and sub-pages, the tabs show in the title bar through mTitleTabhost.
        // With a title and sub-pages, mTabhost shows below it. Without sub-pages, both tab bars
        // are hidden.
        if (TextUtils.isEmpty(pageConfig.getPageTitle())) {
            if (pageConfig.hasSubpages()) {
                mTitleTabhost.setVisibility(View.VISIBLE);
                mTabhost.setVisibility(View.GONE);
            } else {
                hidenTabhost();
            }
        } else {
            if (pageConfig.hasSubpages()) {
                mTitleTabhost.setVisibility(View.GONE);
                mTabhost.setVisibility(View.VISIBLE);
            } else {
                hidenTabhost();
            }
        }


    }

    private void hidenTabhost() {
        mTitleTabhost.setVisibility(View.GONE);
        mTabhost.setVisibility(View.GONE);
    }

    /**
     * mTitleTabhost is checked first. The result is null when both bars are gone, and then
     * setupMultiPage binds no tab bar to the pager.
     */
    private SlidingTabLayout getShowedTabhost() {
        if (mTitleTabhost.getVisibility() == View.VISIBLE) {
            return mTitleTabhost;
        } else if (mTabhost.getVisibility() == View.VISIBLE) {
            return mTabhost;
        }
        return null;
    }

    private void setupTopContainer(View rootView) {
        CardAdapter cardAdapter = getTopContainerCardAdapter();
        // Cards from the config are added to the same adapter instance that addTopCard uses, so
        // cards added before the view existed stay alongside them.
        cardAdapter.addCardInfoList(mPageConfig.getTopCardList());
        mTopContainer = rootView.findViewById(R.id.top_container);
        mTopContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopContainer.setAdapter(cardAdapter);
    }

    private void setupBottomContainer(View rootView) {
        CardAdapter cardAdapter = getBottomContainerCardAdapter();
        cardAdapter.addCardInfoList(mPageConfig.getBottomCardList());
        mTopContainer = rootView.findViewById(R.id.bottom_container);
        mTopContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopContainer.setAdapter(cardAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both adapters are registered as lifecycle observers here, after onViewCreated, through
        // the same lazy getters that the view setup used.
        getLifecycle().addObserver(getTopContainerCardAdapter());
        getLifecycle().addObserver(getBottomContainerCardAdapter());
    }

    private CardAdapter getTopContainerCardAdapter() {
        // The adapter is created on first use with getContext(), so a first call before attach
        // passes a null context to the helper.
        if (mTopContainerCardAdapter == null) {
            mTopContainerCardAdapter = createTopContainerCardAdapter();
        }
        return mTopContainerCardAdapter;
    }

    private CardAdapter createTopContainerCardAdapter() {
        return CardAdapterHelper.createCardAdapter(getContext(), this);
    }

    private CardAdapter getBottomContainerCardAdapter() {
        if (mBottomContainerCardAdapter == null) {
            mBottomContainerCardAdapter = createBottomContainerCardAdapter();
        }
        return mBottomContainerCardAdapter;
    }

    private CardAdapter createBottomContainerCardAdapter() {
        return CardAdapterHelper.createCardAdapter(getContext(), this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout contentLayout = view.findViewById(R.id.commonpage_content);

        // With no config, the content frame stays empty and the title is not set.
        if (mPageConfig != null) {
            setupMultiPage(contentLayout, mPageConfig);
            setupViews(mPageConfig);
        }
    }

    public ViewPager createViewPager() {
        ViewPager viewPager = new ViewPager(getContext());
        // The pager is created in code, so it gets an id here. FragmentPagerAdapter builds each
        // child fragment's tag from the container id and getItemId.
        mViewPager = viewPager;
        viewPager.setId(2147483547);
        return viewPager;
    }

    private List<TabItem> createTabItemList(PageConfig pageConfig) {
        List<PageConfig> subPageConfigs = pageConfig.getSubPageConfigs();

        List<TabItem> tabItemList = new ArrayList<>();
        for (PageConfig subPageConfig : subPageConfigs) {
            TabItem tabItem = new TabItem();
            tabItem.pageConfig = subPageConfig;
            // The factory's fragment must implement IPageScopeParamsOwner, or the cast below
            // throws ClassCastException.
            Fragment fragment = KePageFragmentFactory.createContentFragment(subPageConfig, null);
            // 子页面共享本页面的页面参数中心
            ((IPageScopeParamsOwner) fragment).injectPageGlobalParam(mPageScopeParamsCenter);

            if (subPageConfig.isLazyLoad()) {
                // Only the tab entry is wrapped for lazy loading. The controller proxy below is
                // built from the unwrapped fragment, so the map reaches the real page even when it
                // is lazy.
                tabItem.fragment = ProxyLazyFragment.lazy(fragment);
            } else {
                tabItem.fragment = fragment;
            }
            mKePagecontrollerMap.put(subPageConfig.getPageConfigId(), KePageFragmentFactory.createKePageJoyConProxy(fragment));
            tabItemList.add(tabItem);
        }

        return tabItemList;
    }

    private class TabAdapter extends FragmentPagerAdapter {

        private List<TabItem> mTabItems;

        public TabAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        /**
         * This must be called before the pager queries the adapter, because getCount and getItem
         * read mTabItems without a null check.
         */
        public void setData(List<TabItem> tabItemList) {
            mTabItems = tabItemList;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The id is the fragment's hashCode, so the tag FragmentPagerAdapter makes is tied to
            // the fragment instance rather than to its position.
            return getItem(position).hashCode();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mTabItems.get(position).fragment;
        }

        @Override
        public int getCount() {
            return mTabItems.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabItems.get(position).pageConfig.getPageTitle();
        }

    }

    public class TabItem {
        public PageConfig pageConfig;
        public Fragment fragment;
    }

    public void setupMultiPage(ViewGroup parent, PageConfig pageConfig) {
        // Each call builds a new adapter, new sub-page fragments and new map entries.
        TabAdapter adapter = new TabAdapter(getChildFragmentManager());
        List<TabItem> tabItemList = createTabItemList(pageConfig);
        adapter.setData(tabItemList);

        if (mViewPager == null) {
            mViewPager = createViewPager();
        } else if (mViewPager.getParent() != null) {
            ((ViewGroup) mViewPager.getParent()).removeView(mViewPager);
        }

        mViewPager.setAdapter(adapter);

        // The current item is set after setAdapter so that the index refers to the new tabs.
        mViewPager.setCurrentItem(getSelected(pageConfig));
        // The listener is removed before it is added, so repeated setup does not register this
        // fragment twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        parent.addView(mViewPager);
        SlidingTabLayout showedTabhost = getShowedTabhost();
        if (showedTabhost != null) {
            // The tab bar is bound last, after the adapter and current item are set, so it can
            // read each tab title from getPageTitle.
            showedTabhost.setViewPager(mViewPager);
        }
    }

    /**
     * The first selected sub-page wins, and 0 is returned when none is selected. For example,
     * flags false, true, true give index 1.
     */
    private int getSelected(PageConfig pageConfig) {
        List<PageConfig> pageConfigList = pageConfig.getSubPageConfigs();
        for (int i = 0; i < pageConfigList.size(); i++) {
            if (pageConfigList.get(i).isSelected()) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public boolean isVisibleToUser() {
        // Visibility here is the legacy user-visible hint, which a parent pager sets, and not
        // whether the view is on screen.
        return getUserVisibleHint();
    }

    @Override
    public Bundle getPageInitParams() {
        return mPageInitParams;
    }

    @Override
    public Bundle getPageScopeParam(String name) {
        return mPageScopeParamsCenter.getPageScopeParam(name);
    }

    @Override
    public void setPageScopeParam(String name, Bundle param) {
        mPageScopeParamsCenter.setPageScopeParam(name, param);
    }

    @Override
    public void addOnPageScopeParamChangeListener(String name, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        mPageScopeParamsCenter.addOnPageScopeParamChangeListener(name, listener);
    }

    @Override
    public void removeParamChangeListener(String name, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        mPageScopeParamsCenter.removeParamChangeListener(name, listener);
    }

    @Override
    public void removeParamChangeListener(String name) {
        mPageScopeParamsCenter.removeParamChangeListener(name);
    }

    @Override
    public void injectPageGlobalParam(PageScopeParamsCenter pageScopeParamsCenter) {
        // The old center is dropped, so listeners and params already registered through this
        // fragment stay on it.
        mPageScopeParamsCenter = pageScopeParamsCenter;
    }

    public void setOnTabbedPageChangeListener(OnTabbedPageChangeListener pageChangeListener) {
        mOnTabbedPageChangeListener = pageChangeListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll events are forwarded only while a listener is set, and are ignored otherwise.
        if (mOnTabbedPageChangeListener != null) {
            mOnTabbedPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mOnTabbedPageChangeListener != null) {
            mOnTabbedPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnTabbedPageChangeListener != null) {
            mOnTabbedPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public Map<String, IKePageJoyCon> getSubKePageJoyCons() {
        // Returns the live map itself, so callers see entries added by later setupMultiPage runs.
        return mKePagecontrollerMap;
    }

    @Override
    public IKePageJoyCon getSubKePageJoyCon(String configId) {
        return mKePagecontrollerMap.get(configId);
    }

    @Override
    public void addTopCard(CardInfo cardInfo) {
        // Goes through the lazy getter, so a card can be added before or after the view exists and
        // lands in the adapter the top list shows.
        getTopContainerCardAdapter().addCardInfo(cardInfo);
    }

    @Override
    public void removeTopCard(CardInfo cardInfo) {
        getTopContainerCardAdapter().removeCard(cardInfo);
    }

    @Override
    public void addBottomCard(CardInfo cardInfo) {
        // As with top cards, the getter lets this work before onCreateView, and the bottom list
        // picks the card up when it is built.
        getBottomContainerCardAdapter().addCardInfo(cardInfo);
    }

    @Override
    public void removeBottomCard(CardInfo cardInfo) {
        getBottomContainerCardAdapter().removeCard(cardInfo);
    }
}
