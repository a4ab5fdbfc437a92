/*
 * Shows the content home screen, which is one scroll view holding a banner pager, a category grid,
 * a recommended-article list and a floating bottom bar. The base activity is given the layout
 * through getLayoutResId and the page request through getLinkCall. initView binds the views and
 * attaches the adapters. fillView copies the response lists into fields, fills each adapter, and
 * hides any section whose list is null or empty. Banner auto-advance runs through a static handler
 * that posts a delayed message to itself; onResume and fillView start it, and onPause and
 * onDestroy stop it. The scroll listener slides the bottom bar out of view and back in as the page
 * scrolls.
 */
package com.cydetec.link.platform.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.handler.HandlerWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.CycleGalleryViewPager;
import com.cydetec.alliance.common.view.DividerItemDecoration;
import com.cydetec.alliance.common.view.PointBrowser;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.view.MyScrollView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.adapter.BannerViewPagerAdapter;
import com.cydetec.link.platform.content.adapter.ContentCategoryAdapter;
import com.cydetec.link.platform.content.adapter.ContentRecommendAdapter;
import com.cydetec.link.platform.content.model.ContentBannerItemVo;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;
import com.cydetec.link.platform.content.model.ContentMainPageVo;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class ContentMainActivity extends BaseHttpCallActivity<ContentMainPageVo>
        implements PointBrowser.OnPointClickListener, ViewPager.OnPageChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mScrollView and mTitleBar are used here, so bindView must already have run inside
        // super.onCreate through initView; moving this call ahead of super would dereference null
        // views.
        initScrollerListener();
    }

    /**
     * Starts the screen with no extras; all of its data comes from the page request.
     */
    public static void startActivity(Context activitySrc) {
        Intent intent = new Intent(activitySrc, ContentMainActivity.class);
        activitySrc.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_content_main;
    }

    @Override
    protected HttpCall<Result<ContentMainPageVo>> getLinkCall() {
        // A new service proxy is built on each call; the call returned fetches the whole page
        // (banners, categories and recommendations) in one response.
        ContentApi contentApi = ServiceGenerator.createService(ContentApi.class);
        return contentApi.getContentDetail();
    }

    protected void initView(View rootView) {

        bindView(rootView);

        //banner view
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        // Ratio of a 300dp banner height to the screen width, so the adapter can size pages in
        // proportion; e.g. density 3 gives 900px, and on a 1080px-wide screen the ratio is
        // 900/1080 ≈ 0.83.
        float ratio = UIUtils.dip2px(this, 300) / (float) widthPixels;
        mBannerViewPagerAdapter = new BannerViewPagerAdapter(this, ratio);
        mViewPager.setAdapter(mBannerViewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mPointBrowser.setOnPointClickListener(this);


        //content category gridview
        contentCategoryAdapter = new ContentCategoryAdapter(this, contentCategoryItems,categoryRecyclerView);
        categoryItemClickListener = new CategoryItemClickListener();
        contentCategoryAdapter.setOnItemClickListener(categoryItemClickListener);
        categoryRecyclerView.setAdapter(contentCategoryAdapter);
        //禁止滑动
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        categoryRecyclerView.setLayoutManager(gridLayoutManager);

        //content category recommend list
        contentRecommendAdapter = new ContentRecommendAdapter(this, contentRecommendItems, recommendRecyclerView);
        recommendItemClickListener = new RecommendItemClickListener();
        contentRecommendAdapter.setOnItemClickListener(recommendItemClickListener);
        recommendRecyclerView.setAdapter(contentRecommendAdapter);
        //加分割线
        recommendRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.color_e5e5e5));
        //用于滑动冲突，禁止滑动
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void bindView(View view) {
        mTitleBar = (LinkTitleBar) view.findViewById(R.id.content_title_bar);
        mViewPager = (CycleGalleryViewPager) view.findViewById(R.id.content_viewpager);
        mPointBrowser = (PointBrowser) view.findViewById(R.id.content_pointbrowser);
        mScrollView = (MyScrollView) view.findViewById(R.id.content_scrollview);
        categoryRecyclerView = (RecyclerView) view.findViewById(R.id.content_category_recyclerview);
        recommendRecyclerView = (RecyclerView) view.findViewById(R.id.content_recommend_recyclerview);
        mTipLinearLayout = (LinearLayout) view.findViewById(R.id.content_tip_linearlayout);
        mBannerContainer = (FrameLayout) view.findViewById(R.id.content_banner_framelayout);
        mBottomBarContainer = (RelativeLayout) view.findViewById(R.id.content_bottombar_relativelayout);
        view.findViewById(R.id.content_collect_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is treated as consumed, and the
                // collection screen is not opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                onCollectClick();
            }
        });
        view.findViewById(R.id.content_forward_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                onForwardClick();
            }
        });
    }

    protected void fillView(ContentMainPageVo headerVo) {
        // The fields take references to the response lists, not copies, so the placeholder added
        // below goes into the response's own category list.
        contentBannerItems = headerVo.contentBannerList;
        contentCategoryItems = headerVo.categoryList;
        contentRecommendItems = headerVo.contentRecommendList;
        //填充banner
        if (contentBannerItems != null && contentBannerItems.size() != 0) {
            mBannerContainer.setVisibility(View.VISIBLE);
            mBannerViewPagerAdapter.setDataAndNotify(contentBannerItems);
            mPointBrowser.setPointCount(contentBannerItems.size());
            // startAutoBrowser itself checks that there is more than one banner, so a single
            // banner is shown without auto-advance.
            startAutoBrowser();
        } else {
            mBannerContainer.setVisibility(View.GONE);
        }
        //填充分类
        if (contentCategoryItems != null && contentCategoryItems.size() != 0) {
            // With fewer than six categories, one placeholder is appended, e.g. 4 real items
            // become 5 cells; exactly one is added, so the grid does not always fill whole rows.
            // The click listener recognises the placeholder by its title string, not by id 99.
            if (contentCategoryItems.size() < 6) {
                ContentCategoryItemVo contentCategoryItemVo = new ContentCategoryItemVo();
                contentCategoryItemVo.id = 99;
                contentCategoryItemVo.title = getResources().getString(R.string.content_welcome_anticipation);
                contentCategoryItemVo.desc = getResources().getString(R.string.content_more_interest);
                // The logo is set to the same string resource as the title, not to an image
                // address.
                contentCategoryItemVo.logo = getResources().getString(R.string.content_welcome_anticipation);
                contentCategoryItemVo.unread = 0;
                contentCategoryItems.add(contentCategoryItemVo);
            }
            categoryRecyclerView.setVisibility(View.VISIBLE);
            contentCategoryAdapter.setData(contentCategoryItems);
        } else {
            categoryRecyclerView.setVisibility(View.GONE);
        }
        //推荐
        if (contentRecommendItems != null && contentRecommendItems.size() != 0) {
            // The tip header and the recommend list are shown or hidden together, so the header
            // never appears above an empty list.
            mTipLinearLayout.setVisibility(View.VISIBLE);
            recommendRecyclerView.setVisibility(View.VISIBLE);
            contentRecommendAdapter.setData(contentRecommendItems);
        } else {
            mTipLinearLayout.setVisibility(View.GONE);
            recommendRecyclerView.setVisibility(View.GONE);
        }

    }

    private void initScrollerListener() {
        // mPrevScrollY starts at 0, so the first onScroll treats the whole current offset as one
        // delta.
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            private int mPrevScrollY;

            @Override
            public void onTouchEvent(MotionEvent event) {

            }

            @Override
            public void onScrollPosition(int position) {
            }

            @Override
            public void onScrollBottom() {
            }

            @Override
            public void onScroll(int scrollY) {
                // delta > 0 means scrolling down, which pushes the bar down out of view; delta < 0
                // pulls it back up. getBottom of the scroll view is taken as the line the bar
                // rests on.
                int bottom = mScrollView.getBottom();
                int delta = scrollY - mPrevScrollY;
                int containerTop = mBottomBarContainer.getTop();
                // Within 30px of the end of the content (child height minus viewport bottom,
                // scroll offset and bar height), a downward scroll is reversed so the bar slides
                // back in, e.g. a +12 delta becomes -12. If the bar's top has fallen below the
                // resting line, delta is set to pull the top back up to that line.
                if (delta > 0 && (mScrollView.getChildAt(0).getHeight() - bottom - scrollY - mBottomBarContainer.getHeight()) < 30) {
                    delta = -delta;
                } else if (containerTop > bottom) {
                    delta = bottom - containerTop;
                }
                int containerBottom = mBottomBarContainer.getBottom();
                if (delta < 0 && containerBottom == bottom) {
                    delta = 0;
                } else if (containerBottom < bottom) {
                    delta = bottom - containerBottom;
                }
                if (delta != 0) {
                    mBottomBarContainer.offsetTopAndBottom(delta);
                }
                // Stored after the offset, so the next delta is measured from this event's
                // position.
                mPrevScrollY = scrollY;
            }
        });
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                // Category 0 with COME_FROM_MAIN makes the search use the category search
                // endpoint.
                ContentSearchActivity.startActivity(ContentMainActivity.this,
                        0, ContentSearchActivity.COME_FROM_MAIN);
            }
        });
    }

    private void onCollectClick() {
        ContentCollectionListActivity.startActivity(this);
    }

    private void onForwardClick() {
        ContentForwardListActivity.startActivity(this);
    }

    @Override
    public void onPointClick(int position) {
        // Jumps the pager to the tapped dot; onPageSelected then moves the dot highlight to match.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        mPointBrowser.setSelect(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the banner only advances while the screen is in
        // the foreground.
        startAutoBrowser();
    }

    private void startAutoBrowser() {
        // Pending messages are removed first, so calls from both fillView and onResume leave one
        // loop running rather than two.
        getHandler().removeMessages(MESSAGE_AUTO_BROWSER);
        if (contentBannerItems != null && contentBannerItems.size() > 1) {
            getHandler().sendEmptyMessageDelayed(MESSAGE_AUTO_BROWSER, BROWSER_INTERVAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getHandler().removeMessages(MESSAGE_AUTO_BROWSER);
    }


    /**
     * Delay in milliseconds between banner advances; the message code below is the only one this
     * handler sends.
     */
    private static final long BROWSER_INTERVAL = 3000;
    private static final int MESSAGE_AUTO_BROWSER = 0;

    private LinkTitleBar mTitleBar;
    private CycleGalleryViewPager mViewPager;
    private BannerViewPagerAdapter mBannerViewPagerAdapter;
    private PointBrowser mPointBrowser;
    private FrameLayout mBannerContainer;

    private RecyclerView categoryRecyclerView;
    ContentCategoryAdapter contentCategoryAdapter;
    private CategoryItemClickListener categoryItemClickListener;
    List<ContentCategoryItemVo> contentCategoryItems;
    List<ContentBannerItemVo> contentBannerItems;

    private RecyclerView recommendRecyclerView;
    List<ContentRecommendItemVo> contentRecommendItems;
    private ContentRecommendAdapter contentRecommendAdapter;
    private RecommendItemClickListener recommendItemClickListener;
    private LinearLayout mTipLinearLayout;

    private MyScrollView mScrollView;

    private RelativeLayout mBottomBarContainer;

    /**
     * Static handler shared across instances. getHandler makes a new one when the handler is
     * missing or is not bound to the calling activity.
     */
    private static BannerAutoBrowseHandler mAutoBrowserHandler;

    /**
     * 自动轮播banner
     */
    private static final class BannerAutoBrowseHandler extends HandlerWrapper<ContentMainActivity> {

        public BannerAutoBrowseHandler(ContentMainActivity act) {
            super(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // Does nothing once the bound activity is gone or finishing; because no message is
            // re-posted in that case, the loop ends.
            final ContentMainActivity activity = getView();
            if (activity != null && !activity.isFinishing()) {
                // The pager is not advanced while the user is dragging it, but the next tick is
                // still scheduled.
                if (!activity.mViewPager.isBeingDraging() && activity.mViewPager.getAdapter() != null) {
                    activity.mViewPager.setNextItem();
                }
                // The message re-posts itself, so the interval keeps repeating for as long as
                // there is more than one banner.
                if (activity.contentBannerItems != null && activity.contentBannerItems.size() > 1) {
                    sendEmptyMessageDelayed(MESSAGE_AUTO_BROWSER, BROWSER_INTERVAL);
                }
            }
        }
    }

    /**
     * Makes a handler bound to this activity when none exists or the old one is bound to another
     * activity. A handler already bound to this activity is reused as it is.
     */
    private BannerAutoBrowseHandler getHandler() {
        BannerAutoBrowseHandler handler = mAutoBrowserHandler;
        if (handler == null || handler.getView() != this) {
            handler = new BannerAutoBrowseHandler(this);
            mAutoBrowserHandler = handler;
        }
        // Returns the static field, which at this point holds the same handler bound to this
        // activity.
        return mAutoBrowserHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached so that the pager and the dot view no longer hold callbacks into
        // this activity.
        mPointBrowser.setOnPointClickListener(null);
        mViewPager.removeOnPageChangeListener(this);
        // Only the handler bound to this activity is cleared, so a handler owned by another
        // live instance is left in place.
        BannerAutoBrowseHandler handler = mAutoBrowserHandler;
        if (handler != null && handler.getView() == this) {
            handler.removeCallbacks(null);
            mAutoBrowserHandler = null;
        }
    }

    private class CategoryItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<ContentCategoryItemVo> {

        @Override
        public void onItemClick(View view, int position, ContentCategoryItemVo data) {
            // The placeholder cell, recognised by the anticipation title, does not open a category
            // list, but its unread count is still cleared.
            if (!data.title.equals(getResources().getString(R.string.content_welcome_anticipation))) {
                ContentCategoryListActivity.startActivity(ContentMainActivity.this, data.id, data.hasChildren, data.title);
            }
            data.unread = 0;
            // The whole adapter is refreshed so the cleared unread badge is redrawn.
            contentCategoryAdapter.notifyDataSetChanged();
        }
    }

    private class RecommendItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<ContentRecommendItemVo> {

        @Override
        public void onItemClick(View view, int position, ContentRecommendItemVo data) {

            // Opens the item's URL in the common web view, passing an empty string as the third
            // argument.
            PlatformBusUtil.startCommonWebView(ContentMainActivity.this, data.url,"");
        }
    }

}
