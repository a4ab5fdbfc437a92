/*
 * Builds a header with a grid of ball-area entries and a banner area, both filled from a
 * HeaderAreaInfo. A caller passes the data to fillView, which sets the top margin and then hands
 * the ball list to showBallArea and the banner list to showBannerArea. Each of these hides its own
 * section when its list is too short. The views are looked up once in initView. The ball adapter
 * is created on the first fill and reused on later fills. Banner impressions and taps post
 * statistics through CustomerDigStaticsManager, and taps open the item's actionUrl through
 * SchemeAction.
 */
package com.cydetec.link.customer.bookshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BannerView;
import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.BookShowBallAreaAdapter;
import com.cydetec.link.customer.bookshow.model.BookShowBallAreaItemVo;
import com.cydetec.link.customer.bookshow.model.HeaderAreaInfo;
import com.cydetec.link.customer.bookshow.model.VrBannerInfoItem;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description VR带看列表的头部区域view（球区 + banner）
 */
public class OnlineListHeaderView extends LinearLayout {
    /**
     * The inner header_view. The top margin is applied to this view's layout params, not to this
     * LinearLayout itself.
     */
    private View mRootView;
    private RecyclerView mBallAreaRv;
    private BookShowBallAreaAdapter mBallAreaAdapter;
    private BannerView mBannerView;
    private ImageView mBannerPlaceHolder;

    public OnlineListHeaderView(Context context) {
        this(context, null);
    }

    public OnlineListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the three-argument constructor, which the other two chain to, so all four view
     * fields are set before any fill.
     */
    private void initView(Context context){
        inflate(context, R.layout.cu_bookshow_online_list_header, this);
        //ui
        mRootView = findViewById(R.id.header_view);
        mBallAreaRv = findViewById(R.id.rv_ball_area);
        mBannerView = findViewById(R.id.vr_banner_view);
        mBannerPlaceHolder = findViewById(R.id.vr_banner_placeholder);
    }

    /**
     * Replaces the root's params with fresh MATCH_PARENT by WRAP_CONTENT params that carry only a
     * top margin, so any other margins given to header_view in the layout are dropped.
     */
    public void updateHeaderMargin(int margin){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, margin, 0, 0);
        mRootView.setLayoutParams(layoutParams);
    }

    /**
     * Top margin is reset on every fill, so a value set earlier by updateHeaderMargin does not
     * survive a refill. Null data hides the whole header, and a later non-null fill shows it again.
     */
    public void fillView(HeaderAreaInfo data, int originMarginTop, OnBallAreaClickCallback callBack){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, originMarginTop, 0, 0);
        mRootView.setLayoutParams(layoutParams);

        // Sections are refreshed only for non-null data. On null, the previous ball and banner
        // contents stay in place but hidden.
        if (data != null){
            setVisibility(VISIBLE);
            showBallArea(data.ballAreaInfo, callBack);
            showBannerArea(data.vrBannerInfo);
        }else{
            setVisibility(GONE);
        }
    }

    private void showBallArea(List<BookShowBallAreaItemVo> data, OnBallAreaClickCallback callBack){
        // Fewer than two items hides the grid, so a single ball is never shown.
        if (CollectionUtil.size(data) < 2){
            mBallAreaRv.setVisibility(GONE);
            return;
        }

        mBallAreaRv.setVisibility(VISIBLE);
        // The layout manager and column count are set on every fill, with at most 4 columns.
        //布局
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), Math.min(CollectionUtil.size(data),4));
        mBallAreaRv.setLayoutManager(manager);
        // The adapter is built only on the first fill. Later fills pass the new list to setData.
        if (mBallAreaAdapter == null){
            //adapter
            mBallAreaAdapter = new BookShowBallAreaAdapter(getContext(), data, mBallAreaRv);
            mBallAreaRv.setAdapter(mBallAreaAdapter);
        }else {
            mBallAreaAdapter.setData(data);
        }
        // The listener is registered again on every fill because it captures this fill's callBack
        // argument. A null callBack makes taps do nothing.
        mBallAreaAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookShowBallAreaItemVo>() {
            @Override
            public void onItemClick(View view, int position, BookShowBallAreaItemVo item) {
                // The callback of the latest fill is used.
                if (callBack != null)
                    callBack.onBallClick(item);
            }
        });
    }

    private void showBannerArea(List<VrBannerInfoItem> vrBannerInfo) {
        // An empty banner list hides both the carousel and the single-image view.
        if (CollectionUtil.isEmpty(vrBannerInfo)){
            mBannerView.setVisibility(GONE);
            mBannerPlaceHolder.setVisibility(GONE);
            return;
        }

        //ui
        int bannerWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(getContext(), 20 + 20);
        int bannerHeight = bannerWidth * 300 / 1005;

        // A single item uses the plain ImageView instead of the carousel.
        if (CollectionUtil.size(vrBannerInfo) == 1){
            //单个banner
            mBannerPlaceHolder.setVisibility(VISIBLE);
            mBannerView.setVisibility(GONE);
            //ui
            ViewGroup.LayoutParams layoutParams = mBannerPlaceHolder.getLayoutParams();
            layoutParams.width = bannerWidth;
            layoutParams.height = bannerHeight;
            //img
            ImageUtil.loadWithoutAnimation(getContext(),
                    vrBannerInfo.get(0).imageUrl,
                    R.drawable.bg_default_banner, //default
                    R.drawable.bg_default_banner, //error
                    mBannerPlaceHolder);
            //dig
            CustomerDigStaticsManager.postVrBookShowExpoDig(vrBannerInfo.get(0).expData);
            //listener
            mBannerPlaceHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click stops here, with no
                    // navigation and no click statistics.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;

                    //router
                    SchemeAction.doUriAction(getContext(), vrBannerInfo.get(0).actionUrl);
                    // Click statistics use extData, while exposure uses expData.
                    CustomerDigStaticsManager.postVrBookShowClickDig(vrBannerInfo.get(0).extData);
                }
            });
        } else{
            //多个banner
            mBannerView.setVisibility(VISIBLE);
            mBannerPlaceHolder.setVisibility(GONE);
            //ui
            ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
            layoutParams.width = bannerWidth;
            layoutParams.height = bannerHeight;
            //data
            List<String> mUrlList = new ArrayList<>();
            List<VrBannerInfoItem> shownItems = new ArrayList<>();
            // Null items are skipped. The callbacks below index shownItems, which matches the URL
            // positions.
            for (VrBannerInfoItem item : vrBannerInfo){
                if (item != null) {
                    mUrlList.add(item.imageUrl);
                    shownItems.add(item);
                }
            }
            mBannerView.setBannerUrl(mUrlList);
            //listener
            mBannerView.setOnItemShowListener(new BannerView.OnBannerShowListener() {
                @Override
                public void onBannerItemShow(int position) {
                    // Positions past the filtered list are ignored, so a page with no matching
                    // item posts nothing.
                    if (position >= shownItems.size()) return;
                    CustomerDigStaticsManager.postVrBookShowExpoDig(shownItems.get(position).expData);
                }
            });
            mBannerView.setOnItemClickListener(new BannerView.OnBannerClickListener() {
                @Override
                public void onBannerItemClick(int position) {
                    if (position >= shownItems.size()) return;
                    VrBannerInfoItem bannerInfo = shownItems.get(position);
                    // A banner with an empty actionUrl is neither opened nor counted as a click.
                    if (TextUtils.isEmpty(bannerInfo.actionUrl)) return;

                    //router
                    SchemeAction.doUriAction(getContext(), bannerInfo.actionUrl);
                    CustomerDigStaticsManager.postVrBookShowClickDig(bannerInfo.extData);
                }
            });
        }
    }

    /**
     * Implemented by the caller of fillView to receive the tapped ball item.
     */
    public interface OnBallAreaClickCallback{
        void onBallClick(BookShowBallAreaItemVo ballItem);
    }
}
