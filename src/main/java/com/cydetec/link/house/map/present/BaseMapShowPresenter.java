/*
 * Base for the map presenters. The constructor makes it the map view's marker-click, status-change
 * and location listener and makes the tip view clickable. It holds the loading, filter, tip and
 * paint-mode flags and the POI cache limit shared with subclasses. Clicking the tip retries
 * initLoad while the no-network text is shown; otherwise, when the tip shows a filter, the click
 * goes to the OnTipConditionClicked callback.
 */
package com.cydetec.link.house.map.present;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.LJMapPoi;
import com.cydetec.link.house.map.itf.OnLJLocationListener;
import com.cydetec.link.house.map.itf.OnLJMapClickListener;
import com.cydetec.link.house.map.itf.OnLJMapStatusChangeListener;
import com.cydetec.link.house.map.itf.OnLJMarkerClickListener;
import com.cydetec.link.house.map.itf.OnTipConditionClicked;
import com.cydetec.link.house.map.view.BaseSlidingFilterView;
import com.cydetec.link.house.map.view.LJMapView;
import com.cydetec.link.house.map.view.SlidingFilterView;
import com.cydetec.link.house.map.view.SlidingUpPanelLayout;
import com.cydetec.link.house.map.view.TipTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Map;

public abstract class BaseMapShowPresenter implements OnLJMarkerClickListener,
        OnLJMapStatusChangeListener, OnLJLocationListener, OnLJMapClickListener {
    protected Context mContext;
    LJMapView mMapView;
    TipTextView mTipTextView;

    SlidingUpPanelLayout mSlidingUpPanel;
    BaseSlidingFilterView mSlidingFilterView;
    /**
     * Loading flag exposed through isLoading; it is not changed here.
     */
    boolean mIsLoading = false;
    boolean mIsWithFilter = false;
    /**
     * Set by subclasses when the next response's tip should be displayed.
     */
    boolean mIsTipShouldShow = true;
    /**
     * While true, ismIsShouldRefreshData returns false.
     */
    private boolean mIsPaintMode = false;
    private OnTipConditionClicked mOnTipConditionClicked;
    SlidingUpPanelLayout.PanelSlideListener mPanelSlideListener;
    static final int DEFAULT_BOUND_MULTIPLE = 1;
    /**
     * Cache size above which the subclass's processData discards the cached POIs instead of
     * merging.
     */
    static final int MAX_POI_CACHE_NUM = 160;


    BaseMapShowPresenter(Context context, LJMapView mapView, TipTextView tipTextView, SlidingUpPanelLayout
            slidingUpPanelLayout) {
        mContext = context;
        mMapView = mapView;
        mTipTextView = tipTextView;
        // Called from the constructor, so an override runs before subclass fields are initialized.
        // mSlidingUpPanel is also not yet set at this point.
        initSlidingFilterView();
        mSlidingUpPanel = slidingUpPanelLayout;
        mMapView.setOnMarkerClickListener(this);
        mMapView.setOnMapStatusChangeListener(this);
        mMapView.setOnReceiverLocationListener(this);
        mTipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip click is handled only when the analytics bridge does not return 1.
                if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                    onTipViewClick(v);
                }
            }
        });
    }

    /**
     * 注销EventBus订阅者
     */
    public void unregisterPluginEventBus() {

    }

    /**
     * 注册和关联屏幕下端的一些变量
     */
    protected void initSlidingFilterView() {
        mSlidingFilterView = new SlidingFilterView(mContext);
    }

    /**
     * 开放给外部调用
     *
     * @return
     */
    public BaseSlidingFilterView getSlidingFilterView() {
        return mSlidingFilterView;
    }

    /**
     * 根据提示信息设置重新加载和过滤选项
     *
     * @param v
     */
    public void onTipViewClick(View v) {
        // Matches the displayed text against the no-network string to decide whether a reload is
        // wanted.
        if (mTipTextView.getText().equals(UIUtils.getString(R.string.house_map_no_net_tip))) {
            initLoad();
        } else if (mTipTextView.isShowFilter()) {
            // Requires setOnTipConditionClicked to have been called before a filter tip is
            // clicked.
            mOnTipConditionClicked.onTipClicked();
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * 显示无网络提示
     */
    void showNetErrorTip() {
        // Shows the no-network tip in the color_fa5741 color; clicking it later triggers
        // onTipViewClick's reload.
        mTipTextView.showAutoHideTips(UIUtils.getString(R.string.house_map_no_net_tip), "", R.color
                .color_fa5741);
    }

    /**
     * 处理Filter事件
     */
    public abstract void initFilter();

    public void onDestroy() {
    }

    public abstract void onLocClicked();

    @Override
    public boolean onMapPoiClick(LJMapPoi poi) {
        return false;
    }

    /**
     * 根据筛选条件刷新地图
     *
     * @param params
     */
    public abstract void doSearchWithFilter(Map<String, String> params);

    public void initLoad() {
    }

    public abstract void refreshMapData();

    public abstract void doSearch();

    public abstract void clearAll();

    public abstract void resetMapMarkerView();

    public void moveToTargetCommunity(String communityId, Coordinate coordinate) {

    }

    public abstract void onActivityResult(Bundle data);

    public void setOnTipConditionClicked(OnTipConditionClicked onTipConditionClicked) {
        mOnTipConditionClicked = onTipConditionClicked;
    }

    public void setPanelSlideListener(SlidingUpPanelLayout.PanelSlideListener panelSlideListener) {
        this.mPanelSlideListener = panelSlideListener;
    }

    public void clearStatus() {
        // onDestroy is empty here, so a subclass overriding it also changes what clearStatus does.
        onDestroy();
    }

    public boolean ismIsShouldRefreshData() {
        return !mIsPaintMode;
    }

    public boolean ismIsPaintMode() {
        return mIsPaintMode;
    }


    public void setmIsPaintMode(boolean mIsPaintMode) {
        this.mIsPaintMode = mIsPaintMode;
    }

    public void showTipsOnLeft(String tips) {
        mTipTextView.showTipsOnLeft(tips);
    }

    public void onPaintSucessCallBack(List<Point> points) {

    }

    public void refreshMapListener() {
        // Re-registers the same three listeners as the constructor, making this presenter their
        // receiver again.
        mMapView.setOnMarkerClickListener(this);
        mMapView.setOnMapStatusChangeListener(this);
        mMapView.setOnReceiverLocationListener(this);
    }

    public void cancelCall() {

    }

    @Override
    public void onMapClick(Coordinate coordinate) {

    }
}
