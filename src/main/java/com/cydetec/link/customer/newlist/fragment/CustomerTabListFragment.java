/*
 * Loads a tab list for the current main type and turns it into a tabbed ViewPager, with one child
 * list fragment per tab. fillView stores the tabs and builds TabPagerAdapter, whose getItem
 * creates each child, appends it to mFragmentList and may post a page-id event; page changes also
 * post the page id and notify the children. Each child is given listeners: its scroll events show
 * or hide the shared header through ViewVisibilityOrGonePresenter, and its refreshes reload a
 * calendar banner. The banner is requested only for the CUSTOMER main type. It is requested again
 * on every child refresh and once on resume after a banner click.
 */
package com.cydetec.link.customer.newlist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.presenter.ViewVisibilityOrGonePresenter;
import com.cydetec.link.customer.newlist.bean.CustomerCalendarVo;
import com.cydetec.link.customer.newlist.bean.CustomerFirstSearchVo;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

/**
 * Base class is typed on CustomerFirstSearchVo: getLinkCall supplies the tab request and fillView
 * takes the response value.
 */
public class CustomerTabListFragment extends BaseHttpCallFragment<CustomerFirstSearchVo> {
    private ViewPager mViewPager;
    private WhiteTabHost mTabHost;
    private TabPagerAdapter mAdapter;
    /**
     * Rebuilt empty in fillView and appended by TabPagerAdapter.getItem each time a page fragment
     * is created; read by page selection, onActivityResult and the tab-moved forwarding.
     */
    private List<CustomerBaseFragment> mFragmentList;
    /**
     * Tab configs from the response; their order is the pager position order used by every
     * current-item lookup.
     */
    private List<ConfigVo> mFirstTabList;
    /**
     * Returned by getSearchFilterList when the main type is not CUSTOMER.
     */
    private List<ConfigVo> mCoopTypeList;
    private TextView mTvCalendar;

    private LinearLayout mLayoutHeader;
    /**
     * Wraps the header; a view height of 0 means it has not been measured yet, and every show/hide
     * call is skipped in that case.
     */
    private ViewVisibilityOrGonePresenter mViewPresenter;
    //是否首次载入完成
    private boolean mIsFirst;
    //是否调用setRefreshing刷新,如果是，过滤掉header滑动
    private boolean mIsRefresh;
    private ConstraintLayout mLayoutCalendar;
    /**
     * Last page id computed by getItem or onPageSelected; getCurrentPageId falls back to it when
     * no tabs are loaded.
     */
    private String mPageId;
    //当前的模块id
    private String mMainType;
    /**
     * Lets getItem post PageIdChangeEvent only once, for the first created fragment whose page id
     * is non-empty.
     */
    private boolean mInitialed = false;
    /**
     * Pending banner request: cancelled before a new one is sent and in onDestroy.
     */
    private HttpCall<Result<CustomerCalendarVo>> mCalendarCall;
    /**
     * Set when a banner click opens a url; onResume consumes it, so the banner is reloaded after
     * returning.
     */
    private AtomicBoolean refreshCalendar = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mMainType stays null, so there is no banner request and
        // getPageIdByPosition returns "" for every tab.
        Bundle data = getArguments();
        if (data != null) {
            mMainType = data.getString("mainType");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_new_activity_customer_list;
    }

    @Override
    protected HttpCall<Result<CustomerFirstSearchVo>> getLinkCall() {
        return ServiceGenerator.createService(CustomerApi.class).getCustomerListTabs(mMainType);
    }

    @Override
    protected void fillView(CustomerFirstSearchVo customerFirstSearchVo) {
        mFragmentList = new ArrayList<>();
        // Null or empty tab list shows the empty state and leaves mAdapter null, so the methods
        // guarded by mAdapter != null do nothing.
        if (customerFirstSearchVo == null || !CollectionUtil.isNotEmpty(customerFirstSearchVo.list)) {
            if (mProgressLayout != null) {
                mProgressLayout.showNone();
            }
            return;
        }
        mFirstTabList = customerFirstSearchVo.list;
        mCoopTypeList = customerFirstSearchVo.coopTypeList;
        mAdapter = new TabPagerAdapter(getChildFragmentManager(), customerFirstSearchVo.list);
        // Limit equals the tab count, so created pages stay alive; for 4 tabs the limit is 4.
        mViewPager.setOffscreenPageLimit(customerFirstSearchVo.list.size());
        mViewPager.setAdapter(mAdapter);
        mTabHost.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Event only for mapped tabs; with main type "1" and tab value "2" the id is
                // "customerlist/rent".
                mPageId = getPageIdByPosition(mFirstTabList.get(position));
                if (!TextUtils.isEmpty(mPageId)) {
                    PluginEventBusUtil.post(new PageIdChangeEvent(mPageId));
                }

                // Notifies every child of the tab change before the group-tab statistic is posted.
                onTabMoved();
                if (mFragmentList != null) {
                    if (mFragmentList.get(position) instanceof CustomerGroupFragment) {
                        CustomerDigStaticsManager.postGroupTabClick();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        mTabHost.setVisibility(View.VISIBLE);
        mLayoutHeader = findViewById(R.id.ll_header);
        mLayoutCalendar = findViewById(R.id.layout_calendar);
        // Banner stays hidden until a response with non-empty tips arrives.
        mLayoutCalendar.setVisibility(View.GONE);
        mTvCalendar = findViewById(R.id.tv_calendar);
        mViewPresenter = new ViewVisibilityOrGonePresenter(mLayoutHeader);
        initCalendarLayout();
    }

    private void initCalendarLayout() {
        // Only main type "1" has a banner; other types return without a request, so the layout
        // stays GONE.
        if (!TextUtils.equals(mMainType, MainType.CUSTOMER)) {
            return;
        }
        // Cancel the previous request before replacing the field, so only one banner request is
        // pending at a time.
        if (mCalendarCall != null) {
            mCalendarCall.cancel();
        }
        mCalendarCall = ServiceGenerator.createService(CustomerApi.class).getCalendarVo();
        mCalendarCall.enqueue(new LinkCallbackAdapter<Result<CustomerCalendarVo>>(LibConfig.getContext()) {
            @Override
            public void onResponse(Result<CustomerCalendarVo> entity, Response<?> response, Throwable t) {
                super.onResponse(entity, response, t);
                // dataCorrect is read after super.onResponse has run; a response without data or
                // tips hides the banner.
                if (dataCorrect && entity.data != null && !TextUtils.isEmpty(entity.data.tips)) {
                    mLayoutCalendar.setVisibility(View.VISIBLE);
                    mTvCalendar.setText(entity.data.tips);

                    mLayoutCalendar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A result of 1 from the analytics bridge means the click is consumed
                            // here.
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }

                            if (!TextUtils.isEmpty(entity.data.url)) {
                                // Flag is set before navigating away so onResume reloads the
                                // banner on return.
                                refreshCalendar.set(true);
                                CustomerBusUtil.start(LibConfig.getContext(), entity.data.url, null);
                                // The click statistic is posted only when agent info is stored.
                                AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
                                if (null != agentInfoVo ) {
                                    CustomerDigStaticsManager.postCalendarClick(agentInfoVo.id, agentInfoVo.cityCode);
                                }

                            }
                        }
                    });
                } else {
                    mLayoutCalendar.setVisibility(View.GONE);
                }
            }
        });
    }

    private CustomerBaseFragment getFragmentByPosition(ConfigVo type) {
        CustomerBaseFragment fragment;
        // Value "10" (GROUP) gets CustomerGroupFragment; every other value, and a null type, gets
        // NewCustomerListFragment.
        if (type != null && TextUtils.equals(type.value, TabType.GROUP)) {
            fragment = new CustomerGroupFragment();
        } else {
            fragment = new NewCustomerListFragment();
        }
        // A null type gets no arguments at all; otherwise the tab is passed as JSON together with
        // the main type.
        if (type != null) {
            Bundle bundle = new Bundle();
            bundle.putString("data", GsonUtils.getInstance().toJson(type));
            bundle.putString("mainType", mMainType);
            fragment.setArguments(bundle);
        }

        fragment.setScrollListener(new CustomerBaseFragment.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView aRecyclerView, int aDx, int aDy) {

                // Header height is captured once, on the first scroll after layout has measured
                // it; mIsFirst stops later captures.
                if (!mIsFirst && mViewPresenter.getViewHeight() == 0 && mLayoutHeader.getHeight() != 0) {
                    mIsFirst = true;
                    mViewPresenter.setViewHeight(mLayoutHeader.getHeight());
                }

                if (mViewPresenter.getViewHeight() != 0) {
                    /**
                     *  1.dy>0 上划 dy<0 下滑
                     *  2.往上滑动标签显示在隐藏，往下滑动标签隐藏转显示
                     *  3.首次以及搜索不做控制
                     */
                    if (aDy > 2) {
                        mViewPresenter.setCurrentMove(true);
                    }
                    if (aDy < -2) {
                        mViewPresenter.setCurrentMove(false);
                    }

                }
            }

            @Override
            public void onScrollStateChanged(int aNewState) {
            }
        });

        fragment.setOnRefreshListener(new CustomerBaseFragment.OnRefreshListener() {
            @Override
            public void onRefresh(boolean aIsSwipeRefresh) {
                // Every refresh of any tab reloads the banner; for non-customer types this returns
                // at once.
                initCalendarLayout();
                // mIsRefresh is shared by all tabs: the first non-swipe refresh only sets it, and
                // later ones call setCurrentMove(false) once the header height is known.
                if (!aIsSwipeRefresh) {
                    if (!mIsRefresh) {
                        mIsRefresh = true;
                    } else {
                        // 第一次直接显示，其他滑动显示
                        if (mViewPresenter.getViewHeight() != 0) {
                            mViewPresenter.setCurrentMove(false);
                        }
                    }
                }
            }
        });
        return fragment;
    }

    public List<ConfigVo> getSearchFilterList() {
        // Customer type filters by the tab list, other types by the coop list; both are null
        // before fillView has run.
        if (TextUtils.equals(mMainType, MainType.CUSTOMER)) {
            return mFirstTabList;
        }

        return mCoopTypeList;
    }

    public List<ConfigVo> getAllTabList() {
        return mFirstTabList;
    }

    public ConfigVo getCurTypeTab() {
        // Guards against unloaded tabs, an out-of-range current item and null entries; returns
        // null in those cases.
        if (CollectionUtil.isNotEmpty(mFirstTabList) && mViewPager != null && mViewPager.getCurrentItem() < mFirstTabList.size() && mFirstTabList.get(mViewPager.getCurrentItem()) != null) {
            return mFirstTabList.get(mViewPager.getCurrentItem());
        }
        return null;
    }

    public String getTypeValue() {
        if (CollectionUtil.isNotEmpty(mFirstTabList) && mViewPager != null && mViewPager.getCurrentItem() < mFirstTabList.size() && mFirstTabList.get(mViewPager.getCurrentItem()) != null) {
            return mFirstTabList.get(mViewPager.getCurrentItem()).value;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the child at the current pager index of mFragmentList.
        if (mAdapter != null && CollectionUtil.isNotEmpty(mFragmentList) && mFragmentList.get(mViewPager.getCurrentItem()) != null) {
            mFragmentList.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getAndSet clears the flag in the same step, so one banner click causes one reload.
        if(refreshCalendar.getAndSet(false)){
            initCalendarLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mViewPresenter) {
            mViewPresenter.onDestroy();
        }
        // Cancels a banner request still in flight.
        if (mCalendarCall != null) {
            mCalendarCall.cancel();
        }
    }

    public boolean isContainTab(String value) {
        // Linear scan by tab value; null entries are skipped, and the result is false before tabs
        // are loaded.
        if (CollectionUtil.isNotEmpty(mFirstTabList)) {
            for (ConfigVo configVo : mFirstTabList) {
                if (configVo != null && TextUtils.equals(configVo.value, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The adapter keeps its own reference to the list passed in, which hides the outer field
         * of the same name.
         */
        private List<ConfigVo> mFirstTabList;

        private TabPagerAdapter(FragmentManager fm, List<ConfigVo> customerFirstSearchVos) {
            super(fm);
            this.mFirstTabList = customerFirstSearchVos;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls getItem whenever it needs a new page instance, and
            // each call appends to mFragmentList.
            CustomerBaseFragment baseFragment = getFragmentByPosition(mFirstTabList.get(position));
            mFragmentList.add(baseFragment);
            mPageId = getPageIdByPosition(mFirstTabList.get(position));
            // Posts the first non-empty page id once; onPageSelected handles later changes.
            if (!TextUtils.isEmpty(mPageId) && !mInitialed) {
                PluginEventBusUtil.post(new PageIdChangeEvent(mPageId));
                mInitialed = true;
            }
            return baseFragment;
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(mFirstTabList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions and null entries get an empty title.
            if (CollectionUtil.isNotEmpty(mFirstTabList) && position < mFirstTabList.size() && mFirstTabList.get(position) != null) {
                return mFirstTabList.get(position).name;
            }
            return "";
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            //忽略恢复状态时的异常，防止崩溃
            try {
                super.restoreState(state, loader);
            } catch (Exception ex) {
            }
        }
    }

    public String getDelTypeByTab() {
        // Returns "0" (no limit) whatever tab is selected.
        return OldDelType.OLD_LIMIT;
    }

    /**
     * Codes compared with mMainType, which comes from the "mainType" argument.
     */
    public interface MainType {
        String CUSTOMER = "1";
        String COOPERATE = "2";
    }

    /**
     * Codes compared with ConfigVo.value; "1" and "2" also appear in MainType, but the two sets
     * are checked against different fields.
     */
    public interface TabType {
        String All = "-1";
        String NEW_HOUSE = "20";
        String RENT = "2";
        String SECONDHAND = "1";
        String GROUP = "10";
    }

    /**
     * 二次识别需要的二手房或租房类型
     */
    public interface OldDelType {
        //不限
        String OLD_LIMIT = "0";
        //表示二手房
        String OLD_SECONDHAND = "1";
        //表示租房
        String OLD_RENT = "2";
    }

    /**
     * Maps the main type and tab value to a page id. Group exists only under customer, and
     * cooperative secondhand becomes "cooperative/second". Unknown pairs, a null config and an
     * unknown main type all give "".
     */
    public String getPageIdByPosition(ConfigVo configVo) {
        if (configVo != null) {
            if (TextUtils.equals(mMainType, MainType.CUSTOMER)) {
                if (TextUtils.equals(configVo.value, TabType.All)) {
                    return "customerlist/all";
                } else if (TextUtils.equals(configVo.value, TabType.RENT)) {
                    return "customerlist/rent";
                } else if (TextUtils.equals(configVo.value, TabType.NEW_HOUSE)) {
                    return "customerlist/newhouse";
                } else if (TextUtils.equals(configVo.value, TabType.SECONDHAND)) {
                    return "customerlist/secondhand";
                } else if (TextUtils.equals(configVo.value, TabType.GROUP)) {
                    return "customerlist/group";
                }
            } else if (TextUtils.equals(mMainType, MainType.COOPERATE)) {
                if (TextUtils.equals(configVo.value, TabType.All)) {
                    return "cooperative/all";
                } else if (TextUtils.equals(configVo.value, TabType.RENT)) {
                    return "cooperative/rent";
                } else if (TextUtils.equals(configVo.value, TabType.NEW_HOUSE)) {
                    return "cooperative/newhouse";
                } else if (TextUtils.equals(configVo.value, TabType.SECONDHAND)) {
                    return "cooperative/second";
                }
            }
        }

        return "";
    }

    public String getCurrentPageId() {
        // With tabs loaded, the id is recomputed from the current pager item; otherwise the stored
        // mPageId is returned.
        if (CollectionUtil.isNotEmpty(mFirstTabList) && mViewPager != null) {
            return getPageIdByPosition(mFirstTabList.get(mViewPager.getCurrentItem()));
        }

        return mPageId;
    }

    /**
     * 仅当前fragment切换
     */
    public void onTabCurrentFragmentMoved() {
        // Notifies only the child at the current index.
        if (mAdapter != null && CollectionUtil.isNotEmpty(mFragmentList) && mFragmentList.get(mViewPager.getCurrentItem()) != null) {
            mFragmentList.get(mViewPager.getCurrentItem()).onTabMoved();
        }
    }

    /**
     * 所有fragment切换
     */
    public void onTabMoved() {
        // Notifies every non-null child in creation order.
        if (mAdapter != null && CollectionUtil.isNotEmpty(mFragmentList)) {
            for (CustomerBaseFragment baseFragment : mFragmentList) {
                if (baseFragment != null) {
                    baseFragment.onTabMoved();
                }
            }
        }
    }
}
