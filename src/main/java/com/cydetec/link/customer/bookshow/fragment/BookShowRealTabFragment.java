/*
 * Shows the real-time book show screen: a row of header counters, an optional banner, an optional
 * notice bar and a pager of three BookShowNewListFragment pages, all inside a DragTopLayout.
 * initView finds the views and builds the page fragments before any data arrives. The base class
 * then sends getLinkCall and passes the result to fillView, which fills the header and banner and
 * attaches the pager adapter. Scroll callbacks from each page set the drag layout's touch mode and
 * drive the tab host presenter. The notice bar is filled from bus events instead, so the fragment
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BannerView;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.dragtoplayout.AttachUtil;
import com.cydetec.alliance.common.view.dragtoplayout.DragTopLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowInformItem;
import com.cydetec.link.customer.bookshow.model.BookShowRealTimeTabVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.presenter.ViewVisibilityOrGonePresenter;
import com.cydetec.plugin.alliance.event.BookShowFillInformBarEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookShowRealTabFragment extends BaseHttpCallFragment<BookShowRealTimeTabVo> {
    /**
     * Page to select after each fill, read from the "index" argument. It is 0 when the argument is
     * absent, and fillView falls back to 0 when the value is not below the page count.
     */
    private int mIndexPosition;

    private ViewPager mViewPager;
    private WhiteTabHost mTabHost;
    private String[] mTabTitles;
    private List<BookShowNewListFragment> mFragmentList;
    private TabPagerAdapter mAdapter;
    private LinearLayout mLayoutContainer;
    private BannerView mBannerView;
    private DragTopLayout mDragTopLayout;
    /**
     * Set once the tab host height has been handed to the presenter, so that capture happens only
     * on the first scroll after layout has given the tab host a height.
     */
    private boolean mIsFirst;
    private ViewVisibilityOrGonePresenter mViewPresenter;
    private UpdateActivityListener mListener;
    /**
     * Kept so that the next fillView can remove it before adding a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private LinearLayout mLlNoticeBar;
    private ViewFlipper mVfNoticeBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIndexPosition = getArguments().getInt("index", 0);
        }
        // Registered before the view exists and paired with unregister in onDestroy.
        PluginEventBusUtil.register(this);
    }

    public void setUpdateActivityListener(UpdateActivityListener listener) {
        this.mListener = listener;
    }

    public interface UpdateActivityListener {
        void onUpdateActivityView(BookShowRealTimeTabVo response);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_real_time_book_show;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        mTabHost.setVisibility(View.VISIBLE);
        // The presenter's height stays 0 until the first scroll callback supplies it. Until then
        // the scroll and refresh callbacks leave the presenter alone.
        mViewPresenter = new ViewVisibilityOrGonePresenter(mTabHost);
        mTabTitles = UIUtils.getStringArray(R.array.cu_book_show_real_time_tabs);
        // Page fragments are built once per view creation, before any response, so page order is
        // fixed by getFragmentList and matched by position to mTabTitles.
        mFragmentList = getFragmentList();
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        mBannerView = (BannerView) findViewById(R.id.banner_view);
        mBannerView.setVisibility(View.GONE);
        mDragTopLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);
        mDragTopLayout.setOverDrag(false);

        mLlNoticeBar = (LinearLayout) findViewById(R.id.cu_book_show_notice_bar_layout);
        mVfNoticeBar = (ViewFlipper) findViewById(R.id.cu_book_show_notice_bar);
    }

    @Override
    protected HttpCall<Result<BookShowRealTimeTabVo>> getLinkCall() {
        // With no stored agent info the request is still sent, with an empty agent id.
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        String agentId = "";
        if (agentInfoVo != null) {
            agentId = agentInfoVo.id;
        }
        return ServiceGenerator.createService(BookShowApi.class).getRealTimeBookShow(agentId);
    }

    @Override
    protected void fillView(BookShowRealTimeTabVo response) {
        if (response != null) {
            // The listener, if set, gets every non-null response before the views are filled.
            if (null != mListener) {
                mListener.onUpdateActivityView(response);
            }
            // A missing or empty item list leaves the previous header views in place. Only a
            // non-empty list clears and rebuilds them.
            if (CollectionUtil.isNotEmpty(response.itemList)) {
                fillHeaderView(response.itemList);
            }

            if (CollectionUtil.isNotEmpty(response.bannerList)) {
                fillBannerView(response.bannerList);
            } else {
                mBannerView.setVisibility(View.GONE);
            }

            if (CollectionUtil.isNotEmpty(mFragmentList)) {
                // The second call is the one that holds, so the limit equals the number of tab
                // titles rather than the number of pages.
                mViewPager.setOffscreenPageLimit(CollectionUtil.size(mFragmentList));
                mViewPager.setOffscreenPageLimit(mTabTitles.length);
                // A new adapter is built on each fill, rebuilding the pager from the same
                // mFragmentList instances through the child fragment manager.
                mAdapter = new TabPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mAdapter);
                mTabHost.setupWithViewPager(mViewPager);

                // Replaced on every fillView, so each tab switch posts the click statistic once.
                if (mPageChangeListener != null) {
                    mViewPager.removeOnPageChangeListener(mPageChangeListener);
                }
                mPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The statistic looks up the title at the selected position, so mTabTitles
                        // needs an entry for every page.
                        CustomerDigStaticsManager.postBookShowListClickTab(mTabTitles[position]);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                };
                mViewPager.addOnPageChangeListener(mPageChangeListener);
            }

            // Runs even when no adapter was set here. For example, with index 5 and three pages
            // the pager opens page 0, and with index 2 it opens the third page.
            mViewPager.setCurrentItem(mIndexPosition < mFragmentList.size() ? mIndexPosition : 0);
        } else {
            mBannerView.setVisibility(View.GONE);
        }
    }

    private void fillHeaderView(List<BookShowRealTimeTabVo.TabItem> itemList) {
        // Clears first, so repeated fills replace the counters instead of appending to them.
        // Because it clears before the activity check, a detached fragment is left with an empty
        // row.
        mLayoutContainer.removeAllViews();
        if (getActivity() == null) {
            return;
        }
        // Null entries are skipped, so there may be fewer counters than list items. The captured
        // index finalI still points into the full list.
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i) == null) {
                continue;
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.cu_view_book_show_real_header, null);
            final TextView nameTv = (TextView) view.findViewById(R.id.tv_header_name);
            final TextView numberTv = (TextView) view.findViewById(R.id.tv_header_number);

            nameTv.setText(itemList.get(i).name);
            numberTv.setText(String.valueOf(itemList.get(i).count));

            // A weight of 1 on each counter splits the container's width evenly among them.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click ends here and the tab list is
                    // not opened.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Opens the single-tab list screen, titled with the item's name and given its
                    // type.
                    BookShowTabActivity.startActivity(getActivity(), itemList.get(finalI).name, itemList.get(finalI).type);
                }
            });
            mLayoutContainer.addView(view);
        }
    }

    private void fillBannerView(final List<BookShowRealTimeTabVo.BannerItem> bannerList) {
        mBannerView.setVisibility(View.VISIBLE);
        final int screenWidth = UIUtils.getScreenWidth();
        // Keeps the banner at a 1125:255 ratio of screen width. With a 1080-pixel screen, 1080 *
        // 255 / 1125 = 244.8, which integer division truncates to 244.
        int height = (screenWidth * 255) / 1125;
        // The existing layout params object is changed in place.
        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;

        List<String> imageList = new ArrayList<>();
        final List<BookShowRealTimeTabVo.BannerItem> shownList = new ArrayList<>();
        for (BookShowRealTimeTabVo.BannerItem item : bannerList) {
            if (item == null) {
                continue;
            }
            // Null items are dropped here and from shownList, so a click position matches the
            // image shown.
            imageList.add(item.imageUrl);
            shownList.add(item);
        }
        mBannerView.setBannerUrl(imageList);
        mBannerView.setOnItemClickListener(new BannerView.OnBannerClickListener() {
            @Override
            public void onBannerItemClick(int position) {
                // Ignores positions past the list of shown items.
                if (position >= shownList.size()) {
                    return;
                }

                String targetUrl = shownList.get(position).targetUrl;
                if (!TextUtils.isEmpty(targetUrl)) {
                    // A banner with an empty target is still shown but does nothing when tapped.
                    SchemeAction.doUriAction(getContext(), targetUrl);
                }
            }
        });
    }

    /**
     * Pages are ordered by status 1, 3, 2. getPageTitle and the tab statistic both read mTabTitles
     * at that same position.
     */
    private List<BookShowNewListFragment> getFragmentList() {
        List<BookShowNewListFragment> fragmentList = new ArrayList<>();
        fragmentList.add(getFragmentByStatusType(1));
        fragmentList.add(getFragmentByStatusType(3));
        fragmentList.add(getFragmentByStatusType(2));
        return fragmentList;
    }

    private BookShowNewListFragment getFragmentByStatusType(int status) {
        BookShowNewListFragment fragment = BookShowNewListFragment.newBookShowRealTabFragment(status);
        fragment.setScrollListener(new BookShowNewListFragment.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll recomputes the drag layout's touch mode from the attach check on
                // this page's RecyclerView.
                mDragTopLayout.setTouchMode(AttachUtil.isRecyclerViewAttachByYAxis(recyclerView));
                if (!mIsFirst && mViewPresenter.getViewHeight() == 0 && mTabHost.getHeight() != 0) {
                    mIsFirst = true;
                    mViewPresenter.setViewHeight(mTabHost.getHeight());
                }

                // Nothing happens until the presenter has a height. After that, only moves larger
                // than one pixel change the state: a dy of 2 or more passes true, -2 or less
                // passes false, and -1 to 1 keeps the current state.
                if (mViewPresenter.getViewHeight() != 0) {
                    if (dy > 1) {
                        mViewPresenter.setCurrentMove(true);
                    }
                    if (dy < -1) {
                        mViewPresenter.setCurrentMove(false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int newState) {

            }
        });
        fragment.setOnRefreshListener(new BookShowNewListFragment.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh sets the presenter to false, the same state as scrolling up.
                if (mViewPresenter.getViewHeight() != 0) {
                    mViewPresenter.setCurrentMove(false);
                }
            }
        });
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if onDestroy runs without initView having run.
        if (mViewPresenter != null) {
            mViewPresenter.onDestroy();
        }
        PluginEventBusUtil.unregister(this);
    }

    public void refreshCurrentFragment() {
        // Refreshes only the page the pager is showing, and only if that page is visible. An index
        // past the list, a null entry or a hidden page makes this a no-op.
        if (mViewPager != null && CollectionUtil.isNotEmpty(mFragmentList)
                && mViewPager.getCurrentItem() < mFragmentList.size()
                && mFragmentList.get(mViewPager.getCurrentItem()) != null
                && mFragmentList.get(mViewPager.getCurrentItem()).isVisible()) {
            mFragmentList.get(mViewPager.getCurrentItem()).onRefresh();
        }
    }

    public void refreshStatusFragment(int status) {
        if (mViewPager == null || !CollectionUtil.isNotEmpty(mFragmentList)) {
            return;
        }

        // Every visible page whose "status" argument equals the given status is refreshed. A
        // bundle without that key reads as 0 here.
        for (BookShowNewListFragment fragment : mFragmentList) {
            if (fragment.getArguments() == null
                    || status != fragment.getArguments().getInt("status")
                    || !fragment.isVisible()) {
                continue;
            }

            fragment.onRefresh();
        }
    }

    /**
     * Pages come from the shared mFragmentList, so the adapter returns the same instances that the
     * scroll listeners and refresh methods use.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(mFragmentList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // Any exception while restoring saved page state is dropped, and the adapter keeps
            // serving the pages from mFragmentList.
            try {
                super.restoreState(state, loader);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Delivered on the main thread. Events not flagged for the real-time tab are ignored, and an
     * event with no items hides the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFillBookShowInformBar(BookShowFillInformBarEvent event) {
        if (!event.isRealTab()) {
            return;
        }
        if (event.getInformBarInfo() != null
                && CollectionUtil.isNotEmpty(event.getInformBarInfo().informBar)) {
            fillNoticeBar(event.getInformBarInfo().informBar);
        } else {
            mLlNoticeBar.setVisibility(View.GONE);
        }
    }

    private void fillNoticeBar(List<BookShowInformItem> informBarList) {
        mLlNoticeBar.setVisibility(View.VISIBLE);
        // Old texts are removed so that each event replaces the bar's contents.
        mVfNoticeBar.removeAllViews();
        for (final BookShowInformItem informItem : informBarList) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(UIUtils.getColor(R.color.color_f86e21));
            textView.setText(informItem.name);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    SchemeAction.doUriAction(getContext(), informItem.url);
                    CustomerDigStaticsManager.postVrBookShowClickDig(informItem.extData);
                }
            });
            mVfNoticeBar.addView(textView);
            // Exposure data is posted once per item each time the bar is filled, not each time a
            // view flips into sight.
            CustomerDigStaticsManager.postVrBookShowExpoDig(informItem.expData);
        }

        // With a single item the flipper stays still.
        if (CollectionUtil.size(informBarList) > 1) {
            mVfNoticeBar.startFlipping();
        }
    }
}
