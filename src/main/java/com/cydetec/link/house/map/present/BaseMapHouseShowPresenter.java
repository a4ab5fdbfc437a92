/*
 * Drives the house map: each request is built from the visible map bound, a group type and bubble
 * type derived from the zoom level, the deal type and the filter conditions, then handed to the
 * subclass's refreshMarkers. Responses come back through processData, which either replaces or
 * extends the cached POI list mPoiData and draws the matching markers. Comparing mLastReqGroupType
 * with mMapReqGroupType decides whether the cache and map are wiped. Marker clicks look up the
 * cached POI by id and either zoom in one step or select a community marker. A community id
 * stashed by a search or by moveToTargetCommunity is selected once a response containing it is
 * processed.
 */
package com.cydetec.link.house.map.present;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.Marker;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.MapShowHouseActivity;
import com.cydetec.link.house.map.api.SecdNetHelper;
import com.cydetec.link.house.map.bean.LJMapBound;
import com.cydetec.link.house.map.bean.LJMapStatus;
import com.cydetec.link.house.map.bean.LJMarker;
import com.cydetec.link.house.map.bean.MapSearchResult;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.link.house.map.util.AnimateUtil;
import com.cydetec.link.house.map.util.BasicInfoUtil;
import com.cydetec.link.house.map.util.MapBoundUtil;
import com.cydetec.link.house.map.util.MapMarkerUtil;
import com.cydetec.link.house.map.util.MapZoomUtil;
import com.cydetec.link.house.map.view.HouseListFilterView;
import com.cydetec.link.house.map.view.InterceptLinearlayout;
import com.cydetec.link.house.map.view.LJMapView;
import com.cydetec.link.house.map.view.SlidingUpPanelLayout;
import com.cydetec.link.house.map.view.TipTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * *********************************
 * 功能：房源类 地图业务基类
 * *********************************
 */
public abstract class BaseMapHouseShowPresenter extends BaseMapShowPresenter {
    /**
     * Deal type sent with every request and used to pick the bubble type.
     */
    protected String mDelType;
    protected String mBubbleType;
    /**
     * Group type of the previous request, compared by isTypeChanged. It starts empty, so the first
     * non-empty group type counts as a change.
     */
    String mLastReqGroupType = "";
    String mMapReqGroupType;
    protected List<MapSearchResult.PoiDetailBean> mPoiData = new ArrayList<>();
    /**
     * Filter conditions added to every map request. doSearchWithFilter replaces the map and
     * clearStatus empties it.
     */
    protected Map<String, String> mMapCondition = new HashMap<>();
    /**
     * True when the last processData wiped the map. It is reset to false at the start of each
     * processData call.
     */
    boolean mIsMapCleared;
    /**
     * Community waiting to be selected once its POI shows up in mPoiData. It is set to null after
     * it is selected.
     */
    private String mSearchCommunityId;
    LJMapBound mMapReqBound;
    LinearLayout mBaiduMapContainer;
    /**
     * The selected community marker and its data, kept so resetMapMarkerView can restore its
     * normal icon.
     */
    private Marker mHistoryMarker;
    private MapSearchResult.PoiDetailBean mHistoryBean;
    private OnPanelTitleBarBackPressedListener mListener;
    // 标记大区是否含有街区数据, 0 无街圈 1 有街区
    private int mHasBizcircle;
    /**
     * Builds the request parameter maps from bound, group type, bubble type, deal type and
     * conditions.
     */
    SecdNetHelper mNetHelper = new SecdNetHelper();
    /**
     * Last location fix. It stays null until onReceiveLocation runs, and onLocClicked then falls
     * back to starting location.
     */
    private Coordinate mCoordinate;

    public interface OnPanelTitleBarBackPressedListener {
        void onPanelBackPressed();
    }


    BaseMapHouseShowPresenter(Context context, String delType, LJMapView mapView, TipTextView tipTextView,
                              SlidingUpPanelLayout slidingUpPanelLayout, LinearLayout baiduMapContainer, OnPanelTitleBarBackPressedListener listener) {
        // The superclass constructor registers this presenter as the map view's marker,
        // status-change and location listener.
        super(context, mapView, tipTextView, slidingUpPanelLayout);
        mDelType = delType;
        mBaiduMapContainer = baiduMapContainer;
        mListener = listener;
    }

    /**
     * 地图初始化，请求 地图数据接口
     */
    @Override
    public void initLoad() {
        super.initLoad();
        // Starts locating and sends the first request at "district" grouping, whatever the current
        // zoom.
        mMapView.initLocation();
        refreshMapData("district");
    }

    @Override
    public void refreshMapData() {
        String groupType = MapZoomUtil.getLJSecondGroupType(mMapView.getCurrentMapLevel());
        refreshMapData(groupType);
    }

    /**
     * 根据分组类型，刷新地图数据
     *
     * @param groupType
     */
    public void refreshMapData(String groupType) {
        // Order matters: the bubble type is derived from the group type just stored. The bound is
        // read fresh from the map view with multiple 1.0.
        mMapReqGroupType = groupType;
        mBubbleType = MapZoomUtil.getLJBubbleType(mMapReqGroupType, mDelType);
        // 拿取点聚合的type，解析到map地址重新访问接口
        mMapReqBound = MapBoundUtil.getBound(mMapView, 1.0);
        // Sent without the condition flag, so processData keeps and extends the cache unless the
        // group type changed or the cache is too large.
        refreshMarkersWithStatus(mNetHelper.getMapReqParams(mMapReqBound, mMapReqGroupType, mBubbleType, mDelType,
                mMapCondition));
        mIsWithFilter = false;
    }

    @Override
    public void doSearch() {

    }

    /**
     * 通过条件刷新地图（SilidingMenu）
     *
     * @param params
     */
    @Override
    public void doSearchWithFilter(Map<String, String> params) {
        // The params map itself is stored, so later map moves keep the filter. The request reuses
        // the bound, group type and bubble type from the last refresh.
        mMapCondition = params;
        Map<String, String> mapReqParams = mNetHelper.getMapReqParams(mMapReqBound, mMapReqGroupType,
                mBubbleType,
                mDelType, params);
        // isWithCondition true makes processData replace the cache and redraw all markers.
        refreshMarkers(mContext, mapReqParams, true);
        mIsTipShouldShow = true;
    }

    /**
     * 请求地图数据
     *
     * @param context
     * @param params           请求参数
     * @param isWithCondition
     */
    public abstract void refreshMarkers(Context context, Map<String, String> params, boolean isWithCondition);

    /**
     * 通过条件刷新地图（搜索条件选择）
     *
     * @param params
     */
    public void refreshMarkersWithStatus(Map<String, String> params) {
        refreshMarkers(mContext, params, false);
    }


    /**
     * 定位结果监听回调
     *
     * @param coordinate
     */
    @Override
    public void onReceiveLocation(Coordinate coordinate) {
        mCoordinate = coordinate;
        // Persists the coordinates so they outlive this presenter.
        BasicInfoUtil.saveLocation(coordinate.getLatitude(), coordinate.getLongitude());
    }

    /**
     * 地图停止移动，重新请求数据
     *
     * @param status
     */
    @Override
    public void onMapStatusChangeFinish(LJMapStatus status) {
        // 拿取当前地图bound框，重置最大bound
        mMapReqBound = MapBoundUtil.getBound(mMapView, 1.0);
        // Group type and bubble type are recomputed from the zoom reached after the move.
        mMapReqGroupType = MapZoomUtil.getLJSecondGroupType(mMapView.getCurrentMapLevel());
        mBubbleType = MapZoomUtil.getLJBubbleType(mMapReqGroupType, mDelType);
        // Runs before the request so markers from the old grouping disappear at once, without
        // waiting for the response.
        clearMapDataIfTypeChanged();
        Map<String, String> params = mNetHelper.getMapReqParams(mMapReqBound, mMapReqGroupType,
                mBubbleType, mDelType, mMapCondition);
        refreshMarkersWithStatus(params);
    }

    @Override
    public void onMapStatusChange(LJMapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(LJMapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(LJMapStatus status, int reason) {

    }

    @Override
    public void moveToTargetCommunity(String communityId, Coordinate coordinate) {
        // 此时需要清除悬浮框，但是不需要清除marker
        clearStatus();
        mIsTipShouldShow = true;
        // Selected later by setSearchResultCommunityMarker, once a processed response contains
        // this id.
        mSearchCommunityId = communityId;
        // Zoom 18 is also the level onMarkerClick jumps to before community markers.
        mMapView.animateMapStatus(new Coordinate(coordinate.getLatitude(), coordinate.getLongitude()),
                18.0F);
    }

    /**
     * marker单击事件回调
     *
     * @param marker   marker
     * @param id       点id
     * @param delCount 聚合人数
     */
    @Override
    public void onMarkerClick(Marker marker, int delCount, String id) {
        MapSearchResult.PoiDetailBean poiDetailBean;
        // A click whose id is not in the cache does nothing.
        if (null != (poiDetailBean = getPoiDetailBean(id))) {
            float nextZoomLevel;
            float currentMapLevel = mMapView.getCurrentMapLevel();
            // When the area has no bizcircle data and zoom is below 14, the bizcircle level is
            // skipped. For example, at zoom 12 with mHasBizcircle 0 the map goes straight to 18.
            if (0 == mHasBizcircle && currentMapLevel < 14.0F) {
                nextZoomLevel = 18.0F;
            } else {
                nextZoomLevel = getLJNextLevel(currentMapLevel);
            }

            // A non-positive next level means the click is already at community level, so the
            // marker is selected instead of zooming.
            if (nextZoomLevel > 0) {
                // Both branches animate to the same point and zoom. They are split so subclasses
                // can override bizcircle and district clicks separately.
                if (18.0F == nextZoomLevel) {
                    if (1 == mHasBizcircle) {
                        clickBizcircleMarker(marker, poiDetailBean, nextZoomLevel);
                    } else {
                        clickDistrictToCommunityMarker(marker, poiDetailBean, nextZoomLevel);
                    }
                } else {
                    mMapView.animateMapStatus(new Coordinate(poiDetailBean.getLatitude(), poiDetailBean.getLongitude
                                    ()),
                            nextZoomLevel);
                }
                mIsTipShouldShow = true;
            } else {
                mTipTextView.setVisibility(View.GONE);
                clickCommunityMarker(marker, poiDetailBean);
            }
        }
    }

    /**
     * 点击到小区点
     *
     * @param historyMarker
     * @param historyBean
     */
    public void clickCommunityMarker(Marker historyMarker, MapSearchResult.PoiDetailBean historyBean) {
        // Restores the previously selected marker's icon before recording the new selection.
        resetMapMarkerView();
        mHistoryMarker = historyMarker;
        mHistoryBean = historyBean;
        mTipTextView.setIsTitleBarGone(true);
        // Shrinks the map container to 35% of the screen height.
        setmBaiduContainer();
    }

    /**
     * 点击到街区点
     *
     * @param marker
     * @param poiDetailBean
     * @param nextZoomLevel
     */
    public void clickBizcircleMarker(Marker marker, MapSearchResult.PoiDetailBean poiDetailBean, float nextZoomLevel) {
        mMapView.animateMapStatus(new Coordinate(poiDetailBean.getLatitude(), poiDetailBean.getLongitude
                        ()),
                nextZoomLevel);
    }

    /**
     * 点击到小区点
     *
     * @param marker
     * @param poiDetailBean
     * @param nextZoomLevel
     */
    public void clickDistrictToCommunityMarker(Marker marker, MapSearchResult.PoiDetailBean poiDetailBean, float
            nextZoomLevel) {
        mMapView.animateMapStatus(new Coordinate(poiDetailBean.getLatitude(), poiDetailBean.getLongitude
                        ()),
                nextZoomLevel);
    }

    /**
     * 根据id从poi data 中取marker数据
     *
     * @param poiId
     * @return
     */
    public MapSearchResult.PoiDetailBean getPoiDetailBean(String poiId) {
        // Returns null when the cache or the id is empty.
        if (CollectionUtil.isNotEmpty(mPoiData) && !TextUtils.isEmpty(poiId)) {
            return getSecdPoiById(mPoiData, poiId);
        }
        return null;
    }

    /**
     * 定位按钮单击事件
     */
    @Override
    public void onLocClicked() {
        // Treats null, latitude 0 or latitude Double.MIN_VALUE as having no fix; in those cases it
        // requests a new location instead of moving the map.
        if (null != mCoordinate && mCoordinate.getLatitude() != 0 && mCoordinate.getLatitude() != Double
                .MIN_VALUE) {
            mMapView.animateMapStatus(mCoordinate, MapZoomUtil.getLJSedClickZoomLevel("community"));
        } else {
            mMapView.startLocation();
        }
    }

    /**
     * 根据当前的分组得到下一个分组
     *
     * @param currentLevel 当前的地图级别
     */
    public float getLJNextLevel(float currentLevel) {
        return MapZoomUtil.getLJNextLevel(currentLevel);
    }

    public String getLJGroupType(float currentLevel) {
        return MapZoomUtil.getLJSecondGroupType(currentLevel);
    }

    @Override
    public void clearAll() {
        // Clears the cache and the map together so processData's merge stays consistent with what
        // is drawn.
        mPoiData.clear();
        mMapView.clear();
    }

    /**
     * Returns the items of allData not in dataOld, compared with equals. It does this by removing
     * them from allData itself and returning that same list, and dataOld is left unchanged.
     * Example: old [A, B], new [B, C] gives temp [B], then allData becomes [C].
     */
    List getNewData(List dataOld, List allData) {
        List tempData = new ArrayList();
        // Collections.copy needs a destination at least as long as the source, so the list is
        // padded with nulls first.
        Collections.addAll(tempData, new Object[dataOld.size()]);
        Collections.copy(tempData, dataOld);
        tempData.retainAll(allData);
        allData.removeAll(tempData);
        return allData;
    }

    /**
     * The marker style follows the group type at the current zoom. isWithClear replaces every
     * marker; otherwise the markers are added to those shown.
     */
    void showMarkers(Context context, List<MapSearchResult.PoiDetailBean> markers, boolean isWithClear) {
        List<LJMarker> ljMarkers = new ArrayList<>();
        for (MapSearchResult.PoiDetailBean bean : markers) {
            LJMarker marker = new LJMarker();
            marker.setPos(bean);
            marker.setView(MapMarkerUtil.getMarkerView(context, getLJGroupType(mMapView.getCurrentMapLevel
                    ()), bean));
            marker.setId(bean.getId());
            ljMarkers.add(marker);
        }
        if (isWithClear) {
            mMapView.showMarkers(ljMarkers);
        } else {
            mMapView.showMarkersWithoutClear(ljMarkers);
        }
    }

    /**
     * Same as showMarkers, but the caller picks the group type that styles the markers.
     */
    void showTargetGroupTypeMarkers(Context context, List<MapSearchResult.PoiDetailBean> markers, String groupType, boolean isWithClear) {
        List<LJMarker> ljMarkers = new ArrayList<>();
        for (MapSearchResult.PoiDetailBean bean : markers) {
            LJMarker marker = new LJMarker();
            marker.setPos(bean);
            marker.setView(MapMarkerUtil.getMarkerView(context, groupType, bean));
            marker.setId(bean.getId());
            ljMarkers.add(marker);
        }
        if (isWithClear) {
            mMapView.showMarkers(ljMarkers);
        } else {
            mMapView.showMarkersWithoutClear(ljMarkers);
        }
    }

    /**
     * Linear search that returns the first bean whose id equals id, or null.
     */
    MapSearchResult.PoiDetailBean getSecdPoiById(List<MapSearchResult.PoiDetailBean> datas, String id) {
        for (MapSearchResult.PoiDetailBean bean : datas) {
            if (bean.getId().equals(id)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(Bundle data) {
        // Results without a serializable "info" entry are ignored.
        if (data == null || null == data.getSerializable("info")) {
            return;
        }
        // 此时需要清除悬浮框，但是不需要清除marker
        clearStatus();
        mIsTipShouldShow = true;
        final MapSearchSugResultVo searchSuggestBean = (MapSearchSugResultVo) data.getSerializable("info");
        // Only overwrites the pending community when the suggestion carries one. Otherwise an
        // earlier pending id stays.
        if (!TextUtils.isEmpty(searchSuggestBean.communityId)) {
            mSearchCommunityId = searchSuggestBean.communityId;
        }

        // View.post defers the animation to the map view's message queue, after the current
        // UI-thread work.
        mMapView.getRealMapView().post(new Runnable() {
            @Override
            public void run() {
                mMapView.animateMapStatus(new Coordinate(searchSuggestBean.latitude, searchSuggestBean.longitude),
                        MapZoomUtil.getLJSedClickZoomLevel(searchSuggestBean.level));
            }
        });
    }

    /**
     * 展示提示
     *
     * @param content 提示内容
     */
    protected void showTip(String content) {
        // Empty hints are ignored, so processData can call this unconditionally.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mTipTextView.showAutoHideTips(content);
    }

    void setSelectedCommunityMarker(Context context, Marker historyMarker, String priceText, String name) {
        // Builds the selected-style view from price and name and renders it as the marker's new
        // icon.
        View selectedMarkerView = MapMarkerUtil.getSelectedCommunityMarkerView(mContext,
                priceText, name);
        historyMarker.setIcon(mMapView.getBitmapDescriptor(selectedMarkerView));
    }

    @Override
    public void onMapClick(Coordinate coordinate) {
        resetMapMarkerView();
    }

    @Override
    public void resetMapMarkerView() {
        // The references are kept after restoring, so repeated calls redraw the same marker.
        if (mHistoryMarker != null && mHistoryBean != null) {
            View reselectedMarkerView = MapMarkerUtil.getCommunityMarkerView(mContext, mHistoryBean);
            mHistoryMarker.setIcon(mMapView.getBitmapDescriptor(reselectedMarkerView));
        }
    }

    void setSlidingUpPanel(final String districtName) {
        mSlidingUpPanel.findViewById(R.id.panel_view).setVisibility(View.VISIBLE);
        final InterceptLinearlayout dragView = (InterceptLinearlayout) mSlidingUpPanel.findViewById(R.id
                .dragView);
        dragView.setVisibility(View.VISIBLE);
        // The title bar is hidden with an animation only if it is visible.
        if (mSlidingUpPanel.findViewById(R.id.panel_title_bar).getVisibility() == View.VISIBLE) {
            AnimateUtil.hideTitleBarAnim(mSlidingUpPanel.findViewById(R.id.panel_title_bar));
        }
        mSlidingUpPanel.setTouchEnabled(true);
        dragView.setIntercept(true);
        final LinkTitleBar titleBar = (LinkTitleBar) mSlidingUpPanel.findViewById(R.id.panel_title_bar);
        titleBar.setTitleText(districtName);
        final HouseListFilterView houseListFilterView = (HouseListFilterView) mSlidingUpPanel.findViewById(R
                .id.panel_tv_option);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is handled only when the analytics bridge does not return 1.
                if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                    if (mListener != null) mListener.onPanelBackPressed();
                    titleBar.setVisibility(View.INVISIBLE);
                    houseListFilterView.setVisibility(View.INVISIBLE);
                    // Requires mContext to be a MapShowHouseActivity, or this cast throws.
                    UIUtils.hideInputWindow((MapShowHouseActivity) mContext);
                    resetMapMarkerView();
                }
            }
        });
    }

    /**
     * 解析并展示接口返回数据
     *
     * @param context
     * @param searchResult
     * @param isWithCondition
     */
    void processData(Context context, MapSearchResult searchResult, boolean isWithCondition) {
        mIsMapCleared = false;
        // Responses that arrive after the map is destroyed are dropped.
        if (mMapView.isMapDestroy())
            return;
        List<MapSearchResult.PoiDetailBean> markers = searchResult.getList();
        String hint = searchResult.getHint();
        // Taken from every response and read by the next marker click.
        mHasBizcircle = searchResult.hasBizcircle;
        if (CollectionUtil.isNotEmpty(markers)) {
            // The cache is fully replaced when the group type changed, the request carried a
            // filter, or the cache exceeded MAX_POI_CACHE_NUM (160). For example, with 161 cached
            // the next non-empty response replaces everything. Otherwise only unseen POIs are
            // added and drawn without clearing.
            if (isTypeChanged() || isWithCondition || mPoiData.size() > MAX_POI_CACHE_NUM) {
                mPoiData.clear();
                mPoiData.addAll(markers);
                showMarkers(context, mPoiData, true);
                mIsMapCleared = true;
            } else {
                List newData = getNewData(mPoiData, markers);
                if (CollectionUtil.isNotEmpty(newData)) {
                    mPoiData.addAll(newData);
                    showMarkers(context, newData, false);
                }
            }
            // With the markers drawn, tries to select a community left pending by a search.
            setSearchResultCommunityMarker();
        } else if (!TextUtils.isEmpty(hint)) {
            mPoiData.clear();
            mMapView.clear();
            mIsMapCleared = true;
            mIsTipShouldShow = true;
        }
        // Any non-empty hint is shown, whichever branch ran.
        showTip(hint);
    }

    protected boolean isTypeChanged() {
        // A null last type never counts as a change.
        return null != mLastReqGroupType && !mLastReqGroupType.equals(mMapReqGroupType);
    }

    /**
     * 搜索到某小区，设置某小区marker选中
     */
    protected void setSearchResultCommunityMarker() {
        if (!TextUtils.isEmpty(mSearchCommunityId) && CollectionUtil.isNotEmpty(mPoiData)) {
            MapSearchResult.PoiDetailBean searchCommunityPoi = getSecdPoiById(mPoiData, mSearchCommunityId);
            if (searchCommunityPoi != null) {
                // The marker is fetched from the map view by the same id used to find the POI.
                clickCommunityMarker(mMapView.getSelectedMarker(mSearchCommunityId), searchCommunityPoi);
                mSearchCommunityId = null;
                mTipTextView.setIsTitleBarGone(true);
            }
        }
    }

    public void setmBaiduContainer() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaiduMapContainer
                .getLayoutParams();
        // Requires the container's layout params to be RelativeLayout.LayoutParams.
        layoutParams.height = (int) (UIUtils.getScreenHeight() * 0.35);
        mBaiduMapContainer.setLayoutParams(layoutParams);
    }

    public boolean isCurrentMapDataEmpty() {
        return CollectionUtil.isEmpty(mPoiData);
    }

    /**
     * 在分组类型发生变化时，清空地图
     */
    public void clearMapDataIfTypeChanged() {
        if (isTypeChanged()) {
            mPoiData.clear();
            mMapView.clear();
        }
    }

    @Override
    public void clearStatus() {
        super.clearStatus();
        // Clears the same map instance passed to doSearchWithFilter, so the caller's map is
        // emptied too.
        if (null != mMapCondition) {
            mMapCondition.clear();
        }
    }
}
