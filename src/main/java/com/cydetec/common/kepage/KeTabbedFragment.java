/*
 * Hosts a page described by a PageConfig: a title bar with a back button, a RecyclerView of top
 * cards, and then either one CommonCardFilterListFragment or a ViewPager of them under a sliding
 * tab strip. The config comes from setPageConfig or from the arguments written by newInstance, and
 * onCreate picks it before any view work. onCreateView binds the bar, the tab strips and the top
 * cards. onViewCreated then builds the content and sets the title, so the views it touches must
 * already be found. Page change events from the ViewPager are passed on to an optional
 * OnTabbedPageChangeListener.
 */
package com.cydetec.common.kepage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.cydetec.common.kepage.callbacks.OnTabbedPageChangeListener;
import com.cydetec.common.kepage.card.CardAdapter;
import com.cydetec.common.kepage.cardpage.CardAdapterHelper;
import com.cydetec.common.kepage.cardpage.ICardPageContainer;
import com.cydetec.common.kepage.commonpage.CommonCardFilterListFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class KeTabbedFragment extends Fragment implements ICardPageContainer, ViewPager.OnPageChangeListener {
    /**
     * Argument key under which newInstance stores the Serializable PageConfig that onCreate reads
     * back.
     */
    public static final String KEY_PAGECONFIG = "KEY_PAGECONFIG";

    private ViewPager mViewPager;
    private SlidingTabLayout mTabhost;
    private SlidingTabLayout mTitleTabhost;
    private RecyclerView mTopContainer;

    private CardAdapter mTopContainerCardAdapter;
    private TextView mNavIcon;
    private TextView mTitleTv;

    private PageConfig mPageConfig;
    /**
     * Copy of the fragment arguments taken in onAttach, including the PageConfig entry, and handed
     * out by getPageInitParams.
     */
    private Bundle mPageInitParams;

    private OnTabbedPageChangeListener mOnTabbedPageChangeListener;

    public static KeTabbedFragment newInstance(PageConfig pageConfig) {
        return newInstance(pageConfig, null);
    }

    /**
     * When args is given, that same Bundle gets the config entry and becomes the arguments;
     * otherwise a new Bundle is made.
     */
    public static KeTabbedFragment newInstance(PageConfig pageConfig, Bundle args) {
        KeTabbedFragment fragment = new KeTabbedFragment();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable(KEY_PAGECONFIG, pageConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // A copy, so later puts or removes on the arguments do not change the params returned by
        // getPageInitParams.
        if (getArguments() != null) {
            mPageInitParams = new Bundle(getArguments());
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 优先使用 mPageConfig
        if (mPageConfig == null) {
            // Reached only when setPageConfig was not called first; the arguments must then hold
            // the config, as newInstance ensures.
            mPageConfig = (PageConfig) getArguments().getSerializable(KEY_PAGECONFIG);
        }
    }

    public void setPageConfig(PageConfig pageConfig) {//优先级高于Argument 中带的 PageConfig
        this.mPageConfig = pageConfig;
    }

    /**
     * Runs from onViewCreated, after setupTabhost has already found mTitleTv.
     */
    private void setupViews(PageConfig pageConfig) {
        mTitleTv.setText(pageConfig.getPageTitle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_page, container, false);
        // mPageConfig must be non-null here, because the tab strips and the top card list both
        // read from it.
        setupViewWithPageConfig(view, mPageConfig);
        return view;
    }

    private void setupViewWithPageConfig(View view, PageConfig pageConfig) {
        mTabhost = (SlidingTabLayout) view.findViewById(R.id.tab_host);
        mNavIcon = (TextView) view.findViewById(R.id.tv_nav_icon);
        mNavIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here and the activity is
                // left open.
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // Top cards go first; setupTabhost then also looks up mTitleTv, which setupViews needs
        // later.
        setupTopContainer(view);
        setupTabhost(view, pageConfig);
    }

    private void setupTabhost(View view, PageConfig pageConfig) {
        mTitleTabhost = (SlidingTabLayout) view.findViewById(R.id.title_tab_host);
        mTitleTv = (TextView) view.findViewById(R.id.tv_nav_title);

        // Example: an empty title with two subpages shows the strip inside the title bar; a title
        // with subpages shows the separate tab row; without subpages both strips are hidden,
        // whatever the title.
        if (TextUtils.isEmpty(pageConfig.getPageTitle())) {//只有Tabs
            if (pageConfig.hasSubpages()) {
                mTitleTabhost.setVisibility(View.VISIBLE);
                mTabhost.setVisibility(View.GONE);
            } else {
                hidenTabhost();
            }
        } else {//有单页Title,On Tabs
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
     * The title-bar strip is checked first; the result is null when setupTabhost hid both, which
     * happens whenever there are no subpages.
     */
    private SlidingTabLayout getShowedTabhost() {
        if (mTitleTabhost.getVisibility() == View.VISIBLE) {
            return mTitleTabhost;
        } else if (mTabhost.getVisibility() == View.VISIBLE) {
            return mTabhost;
        }
        return null;
    }

    private void setupTopContainer(View view) {
        // The lazy getter creates the adapter here, and onActivityCreated later gets this same
        // instance to observe the lifecycle.
        CardAdapter topAdapter = getTopContainerCardAdapter();
        // Cards are added before the adapter is attached, so the first layout already shows them.
        topAdapter.addCardInfoList(mPageConfig.getTopCardList());
        mTopContainer = (RecyclerView) view.findViewById(R.id.top_container);
        mTopContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopContainer.setAdapter(topAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ties the top card adapter to this fragment's lifecycle; it is the adapter already bound
        // to mTopContainer, since onCreateView ran first.
        getLifecycle().addObserver(getTopContainerCardAdapter());
    }

    private CardAdapter getTopContainerCardAdapter() {
        if (mTopContainerCardAdapter == null) {
            mTopContainerCardAdapter = createTopContainerCardAdapter();
        }
        return mTopContainerCardAdapter;
    }

    private CardAdapter createTopContainerCardAdapter() {
        return CardAdapterHelper.createCardAdapter(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both content paths fill this container: the single page through a fragment transaction,
        // the multi page by adding the ViewPager.
        ViewGroup contentLayout = (FrameLayout) view.findViewById(R.id.commonpage_content);
        if (this.mPageConfig != null) {
            if (this.mPageConfig.hasSubpages()) {
                setupMultiPage(contentLayout, this.mPageConfig);
            } else {
                setupSinglePage(contentLayout, this.mPageConfig);
            }
            // The title text is set last, after either content path.
            setupViews(mPageConfig);
        }
    }

    public ViewPager createViewPager() {
        mViewPager = new ViewPager(getContext());
        // FragmentPagerAdapter needs its container to have an id and builds its child fragment
        // tags from it, so the id is fixed rather than generated.
        mViewPager.setId(0x7fffff9b);
        return mViewPager;
    }

    private List<TabItem> createTabItemList(PageConfig pageConfig) {
        List<PageConfig> subpages = pageConfig.getSubPageConfigs();
        List<TabItem> dataList = new ArrayList<TabItem>();

        TabItem item;
        for (PageConfig subpage : subpages) {
            item = new TabItem();
            // Each subpage must have a title, because toString is called on it directly.
            item.title = subpage.getPageTitle().toString();
            // Lazy subpages are wrapped by ProxyLazyFragment; otherwise the list fragment is used
            // directly. Both forms get the same page URL, filter URL and data processor.
            if (subpage.isLazyLoad()) {
                item.fragment = ProxyLazyFragment.lazy(CommonCardFilterListFragment.newInstance(subpage.getPageUrl(),
                        subpage.getFilterUrl(), null, subpage.getListDataProcessor()));
            } else {
                item.fragment = CommonCardFilterListFragment.newInstance(subpage.getPageUrl(),
                        subpage.getFilterUrl(), null, subpage.getListDataProcessor());
            }
            dataList.add(item);
        }

        return dataList;
    }

    public void setupSinglePage(ViewGroup contentLayout, PageConfig pageConfig) {
        // Single page: one list fragment goes straight into commonpage_content through the child
        // fragment manager, and no tab strip is shown.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        CommonCardFilterListFragment fragment = CommonCardFilterListFragment.newInstance(pageConfig.getPageUrl(), pageConfig.getFilterUrl(),
                null, pageConfig.getListDataProcessor());
        ft.add(R.id.commonpage_content, fragment);
        // Commits even after state save, at the cost that this add may not be kept if the state
        // was already saved.
        ft.commitAllowingStateLoss();
        hidenTabhost();
    }

    public void setupMultiPage(ViewGroup contentLayout, PageConfig pageConfig) {
        TabAdapter adapter = new TabAdapter(getChildFragmentManager());
        adapter.setData(createTabItemList(pageConfig));
        // The ViewPager is reused across calls, and a view may have only one parent, so it is
        // detached from its old one before addView below.
        if (mViewPager == null) {
            mViewPager = createViewPager();
        } else if (mViewPager.getParent() != null) {
            ((ViewGroup) mViewPager.getParent()).removeView(mViewPager);
        }
        mViewPager.setAdapter(adapter);
        // The initial tab is the first subpage marked selected; it is set after the adapter, so
        // the index falls within its count.
        mViewPager.setCurrentItem(getSelected(pageConfig));
        // Removing and then adding keeps exactly one registration of this fragment when
        // setupMultiPage runs again on the reused ViewPager.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        contentLayout.addView(mViewPager);
        // The adapter is already in place, so the strip can read tab titles from getPageTitle; the
        // strip used is the one setupTabhost made visible.
        getShowedTabhost().setViewPager(mViewPager);
    }

    /**
     * Example: selected flags false, true, true give 1; no flag set gives 0.
     */
    private int getSelected(PageConfig pageConfig) {
        List<PageConfig> list = pageConfig.getSubPageConfigs();
        int selectedPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    @Override
    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    @Override
    public Bundle getPageInitParams() {
        return mPageInitParams;
    }

    private class TabAdapter extends FragmentPagerAdapter {
        /**
         * Set by setData from createTabItemList; getCount and getItem assume it is non-null.
         */
        private List<TabItem> mTabItems;

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setData(List<TabItem> data) {
            mTabItems = data;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built ahead of time; FragmentPagerAdapter calls this only when
            // no fragment with its tag exists in the manager.
            return mTabItems.get(position).fragment;
        }

        @Override
        public int getCount() {
            return mTabItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabItems.get(position).title;
        }
    }

    public void setOnTabbedPageChangeListener(OnTabbedPageChangeListener onTabbedPageChangeListener) {
        mOnTabbedPageChangeListener = onTabbedPageChangeListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each page callback is forwarded only when a listener has been set; otherwise it is
        // dropped.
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

    /**
     * One tab: the title for the strip and the fragment shown for it.
     */
    public class TabItem {
        public String title;
        public String pageId;
        public Fragment fragment;
    }
}
