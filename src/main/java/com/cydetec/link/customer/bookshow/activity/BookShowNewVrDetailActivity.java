/*
 * Shows the detail page of one VR book-show record. getLinkCall builds the request from the id
 * read in onInitIntentData, and fillView receives the record. fillView creates one list fragment
 * per returned tab, wires them into a ViewPager and tab host, and passes the rest of the record to
 * the presenter. The activity stays registered on the plugin event bus between onCreate and
 * onDestroy, so tab refresh events can rewrite tab titles. Selection of invalid showings lives in
 * the current page's fragment; the activity reads it back, posts the selected showing ids and
 * refreshes after the server confirms.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.dragtoplayout.AttachUtil;
import com.cydetec.alliance.common.view.dragtoplayout.DragTopLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.fragment.BookShowNewVrDetailListFragment;
import com.cydetec.link.customer.bookshow.model.BookShowInvalidFlag;
import com.cydetec.link.customer.bookshow.model.BookShowInvalidHouseVo;
import com.cydetec.link.customer.bookshow.model.BookShowNewVRDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.link.customer.bookshow.presenter.BookShowNewVrDetailPresenter;
import com.cydetec.link.customer.bookshow.view.ScrollSetableViewPager;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.plugin.alliance.event.BookShowVrTabRefreshEvent;
import com.cydetec.sdk.analytics.annotations.PageId;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * vr看房新版看房落地页
 */
@PageId("VRdaikan_detail")
public class BookShowNewVrDetailActivity extends BaseHttpCallActivity<BookShowNewVRDetailVo> implements ViewPager.OnPageChangeListener {

    /**
     * Drag-top container whose touch mode each page's list scroll listener switches.
     */
    private DragTopLayout mDragTopLayout;
    private ScrollSetableViewPager mViewPager;
    private WhiteTabHost mTabLayout;
    private BookShowNewVrDetailPresenter mPresenter;
    private BookShowDetailAdapter mVpAdapter;
    /**
     * Pages shared with BookShowDetailAdapter.getItem; index i always belongs to tab i because
     * both come from the same tab list in fillView.
     */
    private List<Fragment> mFragmentList;

    /**
     * Does nothing when the activity is null or the id is empty; the id travels in the "showId"
     * extra, the first key onInitIntentData passes to ExtraUtil.getString.
     */
    public static void startActivity(Activity activity, String bookShowUCID) {
        if (activity == null || TextUtils.isEmpty(bookShowUCID)) {
            return;
        }
        Intent intent = new Intent(activity, BookShowNewVrDetailActivity.class);
        intent.putExtra("showId", bookShowUCID);
        activity.startActivity(intent);
    }

    private String mBookShowId;
    /**
     * Optional tab type from the intent; getIndex uses it to choose the page shown first.
     */
    private String mTabType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onTabRefresh never receives
        // BookShowVrTabRefreshEvent.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        if (getIntent() != null) {
            mBookShowId = ExtraUtil.getString(getIntent().getExtras(), "showId", "id", "ucid");
            mTabType = getIntent().getStringExtra("tabType");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_new_vr_detail;
    }

    @Override
    protected HttpCall<Result<BookShowNewVRDetailVo>> getLinkCall() {
        BookShowApi customerApi = ServiceGenerator.createService(BookShowApi.class);
        // The request depends on mBookShowId, so onInitIntentData must already have run.
        return customerApi.getNewVrBookShowDetail(mBookShowId);
    }

    @Override
    protected void initView(View view) {
        mDragTopLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);
        mViewPager = (ScrollSetableViewPager) findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(this);
        // The presenter receives mBookShowId, which is only set if intent data was read before
        // initView.
        mPresenter = new BookShowNewVrDetailPresenter(this, view, mBookShowId);
        mTabLayout = (WhiteTabHost) findViewById(R.id.tab_host);
    }

    @Override
    protected void fillView(final BookShowNewVRDetailVo bean) {
        // When a record is loaded again the old pages are dropped first; if the new record has no
        // tabs the list stays empty.
        if (CollectionUtil.isNotEmpty(mFragmentList)) {
            mFragmentList.clear();
        }
        if (CollectionUtil.isNotEmpty(bean.tabInfoList)) {
            // Snapshot of the tabs shared by the adapter, the click listener and getIndex.
            final List<BookShowNewVRDetailVo.Tab> tabs = new ArrayList<>(bean.tabInfoList);
            mFragmentList = getFragmentList(tabs);
            // Keeps up to three pages on each side of the current one alive instead of destroying
            // them.
            mViewPager.setOffscreenPageLimit(3);
            mVpAdapter = new BookShowDetailAdapter(getSupportFragmentManager(), tabs);
            mViewPager.setAdapter(mVpAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setItemSelectedListener(new WhiteTabHost.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    mViewPager.setCurrentItem(position);
                    // Besides switching page, reports the chosen tab's name through
                    // CustomerDigStaticsManager.
                    CustomerDigStaticsManager.postBookShowVrDetailFilterBtnClick(tabs.get(position).name);
                }
            });
            // The initial page is chosen in a posted runnable, so it runs on a later pass of the
            // main loop after the new adapter is in place.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(getIndex(tabs));
                }
            });
        }
        // Runs whether or not the record had tabs, so the rest of the page is always filled.
        mPresenter.fillView(bean);
    }

    /**
     * Returns the index of the first tab whose type equals mTabType, else 0. Example: types [A, B,
     * C] with mTabType "B" gives 1; a null mTabType never matches and gives 0.
     */
    private int getIndex(List<BookShowNewVRDetailVo.Tab> tabs) {
        if (CollectionUtil.isNotEmpty(tabs)) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) != null && tabs.get(i).type.equals(mTabType)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * With invalid true, the presenter switches the bottom buttons, swiping is turned off and
     * every child of the tab host is made unclickable and disabled; false restores all three.
     */
    public void updateInvalidView(boolean invalid) {
        mPresenter.updateBottomBtns(invalid);
        mViewPager.setScrollable(!invalid);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View childAt = mTabLayout.getChildAt(i);
            childAt.setClickable(!invalid);
            childAt.setEnabled(!invalid);
        }
    }

    public void updateInvalidButtonStatus() {
        mPresenter.updateInvalidButtonStatus();
    }

    /**
     * Builds one fragment per tab in tab order; an empty tab list reports "no tab data" through
     * CustomerErrorUtil and returns an empty list.
     */
    private List<Fragment> getFragmentList(List<BookShowNewVRDetailVo.Tab> tabs) {
        List<Fragment> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(tabs)) {
            for (BookShowNewVRDetailVo.Tab tab : tabs) {
                list.add(getFragmentByType(tab.type));
            }
        } else {
            CustomerErrorUtil.simpleUpload("no tab data", getClass().getName(),
                    "getFragmentList", "返回tab数据为空");
        }
        return list;
    }

    private Fragment getFragmentByType(String type) {
        // Each page gets its own tab type plus the shared record id as arguments.
        Fragment fragment = Fragment.instantiate(LibConfig.getContext(), BookShowNewVrDetailListFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", mBookShowId);
        fragment.setArguments(bundle);
        if (fragment instanceof BookShowNewVrDetailListFragment) {
            ((BookShowNewVrDetailListFragment) fragment).setOnListViewScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // On every scroll the drag layout's touch mode is set from
                    // AttachUtil.isAdapterViewAttach for that list, so header dragging follows the
                    // scrolled page.
                    mDragTopLayout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
                }
            });
        }
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page calls onRefresh on its fragment; the bounds check covers a fragment
        // list emptied by a reload.
        if (CollectionUtil.isNotEmpty(mFragmentList) && position < mFragmentList.size()) {
            Fragment fragment = mFragmentList.get(position);
            if (fragment instanceof BookShowNewVrDetailListFragment) {
                ((BookShowNewVrDetailListFragment) fragment).onRefresh();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs on the main thread. For each tab in the event it sets the adapter's tab list (the same
     * list on every pass) and rewrites title i. mVpAdapter exists only after fillView received at
     * least one tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabRefresh(BookShowVrTabRefreshEvent event) {
        if (event != null && CollectionUtil.isNotEmpty(event.getTabInfo())) {
            for (int i = 0; i < event.getTabInfo().size(); i++) {
                mVpAdapter.setTabList(event.getTabInfo());
                mTabLayout.updateTabTextByPosition(i, getFullTabText(event.getTabInfo().get(i)));
            }
        }
    }

    /**
     * 获取完整的tab 文案 名称（数量）
     */
    private String getFullTabText(BookShowNewVRDetailVo.Tab tab) {
        // Example: name "All" with num "3" gives "All(3)"; an empty num gives just "All".
        String num = TextUtils.isEmpty(tab.num) ? "" : "(" + tab.num + ")";
        return tab.name + num;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    /**
     * 是否支持选择找出无效daikan
     *
     * @param isEnable 是否支持
     */
    public void updateBookShowListEnableSelectStatus(boolean isEnable) {
        // Acts on the visible page only; while selection is enabled, swiping is locked so the
        // selection stays on that page.
        BookShowNewVrDetailListFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.updateBookShowListEnableSelectStatus(isEnable);
            mViewPager.setScrollable(!isEnable);
        }

    }

    /**
     * 获取当前展示的fragment
     */
    public BookShowNewVrDetailListFragment getCurrentFragment() {
        // Returns null before fillView or when the pager index is out of range; the cast holds
        // because getFragmentByType creates only BookShowNewVrDetailListFragment pages.
        int index = mViewPager.getCurrentItem();
        if (mFragmentList != null && index >= 0 && index < CollectionUtil.size(mFragmentList)) {
            return (BookShowNewVrDetailListFragment) mFragmentList.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获取有效的无效看房的数组
     */
    public List<BookShowNewVrItemVo> getBookShowSelectList() {
        // Gives an empty list when no page is shown; otherwise whatever the current fragment
        // returns.
        if (getCurrentFragment() == null) {
            return new ArrayList<>();
        } else {
            return getCurrentFragment().getBookShowSelectList();
        }
    }

    /**
     * 无效出现列表是否空
     */
    public boolean invalidBookShowListEmpty() {
        return CollectionUtil.isEmpty(getBookShowSelectList());
    }

    /**
     * 提交signInvalidDaikan 无效看房
     */
    public void submitInvalidBookShowList() {
        // The request body is the showing ids of the current selection, skipping null items and
        // items without baseInfo.
        BookShowInvalidHouseVo invalidVo = new BookShowInvalidHouseVo();
        if (invalidVo.showingIdList == null) {
            invalidVo.showingIdList = new ArrayList<>();
        }
        invalidVo.showingIdList.clear();
        for (BookShowNewVrItemVo item : getBookShowSelectList()) {
            if (item != null && item.baseInfo != null) {
                invalidVo.showingIdList.add(item.baseInfo.showingId);
            }
        }
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        // The body is sent as a JSON string built by GsonUtils.
        lifeCycle(bookShowApi.signInvalidDaikan(GsonUtils.toJson(invalidVo)))
                .enqueue(new LinkCallbackAdapter<Result<BookShowInvalidFlag>>(this) {
                    @Override
                    public void onResponse(Result<BookShowInvalidFlag> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // dataCorrect is read only after super.onResponse has run.
                        if (dataCorrect && result.data != null) {
                            ToastUtilWrapper.toast(result.data.invalidDesc);
                            // An invalidFlag of 1 clears the list the current page returns, then
                            // reloads the page 300 ms later through the inherited onRefresh; any
                            // other flag only shows the toast.
                            if (result.data.invalidFlag == 1) {
                                //取消编辑状态
                                if (getBookShowSelectList() != null) {
                                    getBookShowSelectList().clear();
                                }
                                mTabLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onRefresh();
                                    }
                                }, 300);
                            }
                        }
                    }
                });
    }

    /**
     * 获取选中的无效看房数
     */
    public int getInvalidBookShowNum() {
        // Number of selected showings, 0 when no page is shown.
        return CollectionUtil.size(getBookShowSelectList());
    }

    /**
     * Serves pages from mFragmentList, but titles and count from mTabList, so the two must stay
     * the same length.
     */
    class BookShowDetailAdapter extends FragmentPagerAdapter {

        private List<BookShowNewVRDetailVo.Tab> mTabList;

        BookShowDetailAdapter(FragmentManager fm, List<BookShowNewVRDetailVo.Tab> tabList) {
            super(fm);
            this.mTabList = tabList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Adds the adapter's hashCode to the position, so a new adapter yields new ids and
            // FragmentPagerAdapter does not reuse fragments it tagged for an earlier adapter.
            // Example: hashCode 1000 and position 2 give 1002.
            return hashCode() + position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getFullTabText(mTabList.get(position));
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // Any exception while restoring saved pager state is ignored, and the pager continues
            // without that state.
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {

            }
        }

        /**
         * Only replaces the titles and count source; it does not notify the pager itself.
         */
        void setTabList(List<BookShowNewVRDetailVo.Tab> tabList) {
            mTabList = tabList;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
