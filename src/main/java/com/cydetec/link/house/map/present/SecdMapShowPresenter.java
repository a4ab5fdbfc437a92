/*
 * Drives the second-hand house map screen. It loads and caches the filter options, and it fetches
 * bubbles for the visible map bounds each time the map stops moving. Marker taps either zoom the
 * map or open the community house list in the sliding panel. In paint mode, a drawn polygon with
 * more than three points triggers a community-level request over the polygon's bounding box; only
 * communities inside the polygon are kept, up to 100, and their total house count and ids go to
 * the paint listener. isNeedRefreshData pauses bound-driven refreshes while a bizcircle or
 * district jump animates. Every request joins one CompositeSubscription that onDestroy clears.
 */
package com.cydetec.link.house.map.present;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.map.MapSecondHouseListFragment;
import com.cydetec.link.house.map.MapShowHouseActivity;
import com.cydetec.link.house.map.api.MapApiService;
import com.cydetec.link.house.map.api.SecdNetHelper;
import com.cydetec.link.house.map.bean.HouseMapFilterBean;
import com.cydetec.link.house.map.bean.LJMapStatus;
import com.cydetec.link.house.map.bean.MapSearchResult;
import com.cydetec.link.house.map.bean.map.FilterBean;
import com.cydetec.link.house.map.util.MapBoundUtil;
import com.cydetec.link.house.map.util.MapZoomUtil;
import com.cydetec.link.house.map.util.TransferHelper;
import com.cydetec.link.house.map.view.HouseListFilterView;
import com.cydetec.link.house.map.view.LJMapView;
import com.cydetec.link.house.map.view.SlidingUpPanelLayout;
import com.cydetec.link.house.map.view.TipTextView;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SecdMapShowPresenter extends BaseMapHouseShowPresenter {

    /**
     * Preference key for the lease work city. onReceiveLocation reads it when delType is "2" and
     * the new rent fragment is in use.
     */
    public static final String KEY_LEASE_CURRENT_WORK_CITY = "lease_current_work_city";

    private static final String KEY_KEYWORD = "keyWord";
    private static final String COMMUNITY_ID = "communityId";
    private static final String KEY_DEL_TYPE = "del_type";
    // 最大的小区数量
    private static final int MAX_COMMUNIT_COUNT = 100;

    /**
     * Collects every request this presenter starts, so that clearing it in onDestroy unsubscribes
     * any that are still pending.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * May be null; showHouseEntrance then does nothing.
     */
    private ShowPaintModeHouseEntranceListener mPaintListener;
    /**
     * Set false by the bizcircle and district jumps and set true again in both callbacks of their
     * center request. While false, onMapStatusChangeFinish ignores the animation's status changes.
     */
    private boolean isNeedRefreshData = true;
    /**
     * Polygon vertices in map coordinates, set by onPaintSucessCallBack. processPaintData keeps no
     * result while this is null or empty.
     */
    private List<LatLng> mLatLngList;
    /**
     * Passed through unchanged to the house list fragment opened from a community marker.
     */
    private String mSourceType;
    private String mDemandInfo;

    /**
     * Receives each paint-mode result, including an empty one with count 0 and an empty id string.
     */
    public interface ShowPaintModeHouseEntranceListener {
        void showPaintHouseEntrance(int houseCount, String communityIds, Map<String, String> syncCondition);
    }

    public SecdMapShowPresenter(Context context, String cityCode,
                                LJMapView mapView, TipTextView tipTextView,
                                SlidingUpPanelLayout slidingUpPanelLayout,
                                LinearLayout linearLayoutTopSearch,
                                OnPanelTitleBarBackPressedListener titleBarBackPressedListener,
                                ShowPaintModeHouseEntranceListener paintListener, String sourceType, String demandInfo) {
        super(context, cityCode, mapView, tipTextView,
                slidingUpPanelLayout, linearLayoutTopSearch, titleBarBackPressedListener);
        mPaintListener = paintListener;
        mSourceType = sourceType;
        mDemandInfo = demandInfo;
    }

    @Override
    public void initFilter() {
        // An empty delType is only reported, and the filter request below still goes out with it.
        if (TextUtils.isEmpty(mDelType)) {
            CustomerErrorUtil.simpleUpload("delType is null", "AlliancePlugin/m_house/SecdMapShowPresenter", null, mDelType);
        }
        // The city id is derived from delType, so rent and sale screens may ask for different
        // cities' filters.
        Subscription subscription = ServiceGenerator.createService(MapApiService.class).getSecdMapFilter(SecdNetHelper.getCityId(mDelType), mDelType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<HouseMapFilterBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure, the filter view is reset to an empty state rather than left
                        // with stale options.
                        if (mSlidingFilterView != null) {
                            mSlidingFilterView.clearHistory();
                            mSlidingFilterView.initViewWithData(null);
                        }
                    }

                    @Override
                    public void onNext(Result<HouseMapFilterBean> result) {
                        if (result != null && result.data != null) {
                            if (mSlidingFilterView != null) {
                                FilterBean filterBean = TransferHelper.transfer(result.data);
                                // Caches the converted filter as JSON under the key that
                                // SecondHouseFilterMenuPresenterImpl.getFilterData reads back.
                                String jsonStr = GsonUtils.getInstance().toJson(filterBean);
                                SPManager.getInstance().save("house_map_filter_bean_1", jsonStr);
                                // History is cleared before new data is bound, on success and on
                                // each empty or failed path alike.
                                mSlidingFilterView.clearHistory();
                                mSlidingFilterView.initViewWithData(filterBean);
                            }
                        } else {
                            if (mSlidingFilterView != null) {
                                mSlidingFilterView.clearHistory();
                                mSlidingFilterView.initViewWithData(null);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onMapStatusChangeFinish(LJMapStatus mapStatus) {
        // Both the local jump flag and the base-class refresh flag must allow a refresh.
        if (isNeedRefreshData && ismIsShouldRefreshData()) {
            // The request bound, grouping level and bubble type are all recomputed from the
            // current view and zoom before any request is built.
            mMapReqBound = MapBoundUtil.getBound(mMapView, 1.0);
            mMapReqGroupType = MapZoomUtil.getLJSecondGroupType(mMapView.getCurrentMapLevel());
            mBubbleType = MapZoomUtil.getLJBubbleType(mMapReqGroupType, mDelType);
            // Runs before the new request, once the new group and bubble types are set.
            clearMapDataIfTypeChanged();
            // With no bound, no request is made and the fields above still hold the new values.
            if (mMapReqBound != null) {
                Map<String, String> reqParams = mNetHelper.getMapReqParams(mMapReqBound, mMapReqGroupType, mBubbleType, mDelType, mMapCondition);
                refreshMarkersWithStatus(reqParams);
            }
        }
    }

    @Override
    public void refreshMarkers(final Context context, Map<String, String> reqParams, final boolean isFromFilter) {
        // Set before subscribing and cleared in onNext after the response is handled.
        mIsLoading = true;
        Subscription subscription = ServiceGenerator.createService(MapApiService.class)
                .getSecdSearch(reqParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<MapSearchResult>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showNetErrorTip();
                    }

                    @Override
                    public void onNext(Result<MapSearchResult> result) {
                        // Only a response with errno 0 and data is drawn; other responses still
                        // end loading below.
                        if (result != null && result.errno == 0 && result.data != null) {
                            processData(context, result.data, isFromFilter);
                        }
                        mIsLoading = false;
                        // Records the group type current when the response arrives as the last one
                        // handled.
                        mLastReqGroupType = mMapReqGroupType;
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onReceiveLocation(Coordinate coordinate) {
        super.onReceiveLocation(coordinate);
        String cityCodeNow;
        String locatedCityCode = ConfigSpUtils.getLocatedCityCode();
        // 租赁使用单独存储的工作城市
        if (TextUtils.equals(String.valueOf(2), mDelType) && HouseRouterFunction.useNewRentFragment()) {
            cityCodeNow = ConfigSpUtils.getCurrentWorkCityCode(KEY_LEASE_CURRENT_WORK_CITY);
        } else {
            cityCodeNow = ConfigSpUtils.getCurrentWorkCityCode();
        }

        // The map centres on the user at community zoom only when the located city equals the
        // current work city.
        if (TextUtils.equals(locatedCityCode, cityCodeNow)) {
            mMapView.animateMapStatus(coordinate, MapZoomUtil.getLJSedClickZoomLevel("community"));
        }
    }

    @Override
    void processData(Context context, MapSearchResult data, boolean isFromFilter) {
        // The same search response is drawn normally or filtered against the drawn polygon,
        // depending on paint mode.
        if (!ismIsPaintMode()) {
            super.processData(context, data, isFromFilter);
        } else {
            processPaintData(context, data, isFromFilter);
        }
    }

    private void processPaintData(Context context, MapSearchResult data, boolean isFromFilter) {
        // Marked before the destroyed-map check, so this flag is updated even when nothing is
        // drawn.
        mIsMapCleared = false;
        if (mMapView.isMapDestroy()) {
            return;
        }
        List<MapSearchResult.PoiDetailBean> poiDetailBeanList = data.getList();
        String hintStr = data.getHint();
        // Ids are concatenated with a "c" prefix and no separator; for example, communities 12 and
        // 34 give "c12c34".
        StringBuffer stringBuffer = new StringBuffer();
        int houseCount = 0;

        // Points are appended to mPoiData, which this method does not clear on this path.
        if (CollectionUtil.isNotEmpty(poiDetailBeanList) && CollectionUtil.isNotEmpty(mLatLngList)) {
            for (MapSearchResult.PoiDetailBean poiDetailBean : poiDetailBeanList) {
                // A community counts only if its own coordinate lies inside the polygon, not
                // merely inside the bounding box that was requested.
                if (isInPaintArea(poiDetailBean)) {
                    mPoiData.add(poiDetailBean);
                    stringBuffer.append("c").append(poiDetailBean.getId());
                    houseCount += poiDetailBean.getCount();
                }
                // Checked after every item, kept or not, so the loop stops as soon as mPoiData
                // holds exactly 100 entries.
                if (MAX_COMMUNIT_COUNT == mPoiData.size()) {
                    break;
                }
            }
            showTargetGroupTypeMarkers(context, mPoiData, "community", false);
            setSearchResultCommunityMarker();
        } else if (!TextUtils.isEmpty(hintStr)) {
            mPoiData.clear();
            mIsTipShouldShow = true;
        }

        // Runs on every path past the destroyed-map check, so the listener also hears of empty
        // results with count 0.
        showHouseEntrance(houseCount, stringBuffer.toString());
        showTip(hintStr);
    }

    private boolean isInPaintArea(MapSearchResult.PoiDetailBean poiDetailBean) {
        // Containment is delegated to the map view using the stored polygon.
        return mMapView.isInPaintArea(mLatLngList, new LatLng(poiDetailBean.getLatitude(), poiDetailBean.getLongitude()));
    }

    @Override
    public void onMarkerClick(Marker marker, int zoom, String markerId) {
        // In paint mode every tapped marker is handled as a community; otherwise the base class
        // picks the handling by marker type.
        if (ismIsPaintMode()) {
            onPaintModeMarkerClick(marker, zoom, markerId);
        } else {
            super.onMarkerClick(marker, zoom, markerId);
        }
    }

    private void onPaintModeMarkerClick(Marker marker, int zoom, String markerId) {
        // Unknown marker ids are ignored.
        MapSearchResult.PoiDetailBean poi = getPoiDetailBean(markerId);
        if (poi != null) {
            mTipTextView.setVisibility(View.GONE);
            // 只显示小区级别
            clickCommunityMarker(marker, poi);
        }
    }

    @Override
    public void clickCommunityMarker(Marker marker, MapSearchResult.PoiDetailBean poi) {
        // Base handling runs first, then this marker is highlighted and the panel is titled with
        // the community name.
        super.clickCommunityMarker(marker, poi);
        setSelectedCommunityMarker(mContext, marker, poi.getName(), poi.getDesc());

        setSlidingUpPanel(poi.getName());

        MapSecondHouseListFragment mapSecondHouseListFragment =
                MapSecondHouseListFragment.newInstance(mDelType, poi.getName(), Long.valueOf(poi.getId()), mMapCondition, mSourceType, mDemandInfo);
        // 切换并复用Filter
        View filterView = mSlidingUpPanel.findViewById(R.id.panel_tv_option);
        // This cast assumes panel_tv_option is a HouseListFilterView.
        HouseListFilterView houseListFilterView = (HouseListFilterView) filterView;
        houseListFilterView.closeMenu();
        houseListFilterView.removeFilterViews();
        if (houseListFilterView.getContainerView() != null) {
            houseListFilterView.getContainerView().removeAllViews();
        }
        mapSecondHouseListFragment.setFilterView(houseListFilterView);
        // 弹起二手房列表
        IntentUtils.replaceFragment(((MapShowHouseActivity) mContext).getSupportFragmentManager(), R.id.dragView, mapSecondHouseListFragment, false);
        // The panel opens collapsed, showing only its header until the user drags it.
        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Override
    public void clickBizcircleMarker(Marker marker, MapSearchResult.PoiDetailBean poi, final float nextLevel) {
        // Refreshes pause during the 2500 ms move to the bubble. Both callbacks restore them, and
        // then the map moves in 500 ms to the center returned by the server.
        isNeedRefreshData = false;
        // With no stored agent info, an empty agent id is sent.
        AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfoVo();
        mMapView.animateMapStatus(new Coordinate(poi.getLatitude(), poi.getLongitude()), nextLevel, 2500);
        Subscription subscription = ServiceGenerator.createService(MapApiService.class)
                .getSecdBizCircleCenter(SecdNetHelper.getCityId(mDelType), poi.getId(), agentInfo == null ? "" : agentInfo.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<Coordinate>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isNeedRefreshData = true;
                    }

                    @Override
                    public void onNext(Result<Coordinate> result) {
                        isNeedRefreshData = true;
                        if (result != null && result.errno == 0 && result.data != null) {
                            mMapView.animateMapStatus(result.data, nextLevel, 500);
                        }
                        // Set even when the center request returned nothing usable.
                        mIsTipShouldShow = true;
                    }
                });
        mSubscriptions.add(subscription);
    }


    /**
     * {@link BaseMapHouseShowPresenter#clickBizcircleMarker(Marker, MapSearchResult.PoiDetailBean, float)}
     *
     * @param marker    泡泡对应的marker
     * @param poi       区县信息
     * @param nextLevel 地图跳转后的级别
     */
    @Override
    public void clickDistrictToCommunityMarker(Marker marker, final MapSearchResult.PoiDetailBean poi, final float nextLevel) {
        // Uses the same pause as the bizcircle jump, but the request is built from the current
        // bound, group type and filter conditions.
        isNeedRefreshData = false;
        // 先移动到泡泡位置，再请求中心点坐标并移动过去，请求失败时移回泡泡位置
        mMapView.animateMapStatus(new Coordinate(poi.getLatitude(), poi.getLongitude()), nextLevel, 2500);

        Map<String, String> reqParams = mNetHelper.SecdBizCircleCenterReqParams(poi.getId(), mMapReqBound, mMapReqGroupType, mMapCondition, mDelType);
        Subscription subscription = ServiceGenerator.createService(MapApiService.class)
                .getSecdBizCircleCenter(reqParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<Coordinate>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isNeedRefreshData = true;
                    }

                    @Override
                    public void onNext(Result<Coordinate> result) {
                        isNeedRefreshData = true;
                        if (result != null && result.errno == 0 && result.data != null) {
                            mMapView.animateMapStatus(result.data, nextLevel, 500);
                        } else {
                            // A reply without usable data moves the map back to the bubble's
                            // coordinate; onError makes no further move.
                            mMapView.animateMapStatus(new Coordinate(poi.getLatitude(), poi.getLongitude()), nextLevel, 500);
                        }

                        mIsTipShouldShow = true;
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onPaintSucessCallBack(List<Point> pointList) {
        // A null list, or one with three or fewer points, is ignored without entering paint mode;
        // for example, a three-point stroke does nothing.
        if (pointList == null || pointList.size() <= 3) {
            return;
        }
        setmIsPaintMode(true);
        mMapView.addPaintIntoMap(pointList);
        mLatLngList = mMapView.convertPointToLatLng(pointList);
        // The request always groups by community over the polygon's bounding box, whatever the
        // zoom; processPaintData then keeps only points inside the polygon.
        Map<String, String> reqParams = mNetHelper.getMapReqParams(MapBoundUtil.getBoundFromLatLng(mLatLngList), "community",
                MapZoomUtil.getLJBubbleType("community", mDelType), mDelType, mMapCondition);
        refreshMarkersWithStatus(reqParams);
    }

    @Override
    public void onDestroy() {
        // Clearing unsubscribes pending requests so their callbacks no longer touch the views.
        mSubscriptions.clear();
    }

    private void showHouseEntrance(int count, String communityIds) {
        if (mPaintListener != null) {
            mPaintListener.showPaintHouseEntrance(count, communityIds, mMapCondition);
        }
    }

    @Override
    public void onActivityResult(Bundle data) {
        super.onActivityResult(data);
    }

}
