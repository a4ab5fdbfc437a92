/*
 * Shows a showing plan's houses on a Baidu map, with a swipeable card pager kept in step with the
 * map markers. fillView takes the plan detail requested in getLinkCall. It prepends a synthetic
 * meeting-point entry and groups houses by building id. processData then builds one marker bean
 * per building and one card per house. mPositionMap (page to building id) and mMarkerBuildingMap
 * (building id to marker) link the two views: swiping a card highlights and centers its building's
 * marker, and tapping a marker scrolls to that building's first card. Navigation sends the meeting
 * point to an installed map app through a view intent.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.IllegalNaviArgumentException;
import com.baidu.mapapi.navi.NaviParaOption;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.CycleGalleryViewPager;
import com.cydetec.base.util.CollectionUtils;
import com.cydetec.base.util.LogUtil;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.map.adapter.MapBannerViewPagerAdapter;
import com.cydetec.link.customer.bookshow.map.bean.LJMarker;
import com.cydetec.link.customer.bookshow.map.bean.MapInfo;
import com.cydetec.link.customer.bookshow.map.bean.MapMakerBeanResult;
import com.cydetec.link.customer.bookshow.map.util.MapUtils;
import com.cydetec.link.customer.bookshow.model.BookShowDetailV2Vo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 带看计划页面地图模式
 */
@PageId("bookshow_map")
public class BookShowMapActivity extends BaseHttpCallActivity<BookShowDetailV2Vo> {
    /**
     * Padding in dp used by handleLocation to compute the pager's pixel offset.
     */
    private static final int ITEM_PADDING = 20;
    private MapView mBaiduMapView;
    private Context mContext;
    private BaiduMap mBaiduMap;
    private BDLocation mCurrentLocation;
    private double mLatitude;
    private double mLongitude;
    private String mMeetAddress;
    /**
     * Number of plans taken from the response, read from extInfo. If extInfo is absent it stays 0,
     * so the fillView loop keeps only the synthetic meeting entry.
     */
    private int mMapShowHouseCountLimit;

    private CycleGalleryViewPager mViewPager;

    private LinearLayout mBaiduContainer;

    /**
     * One bean per building, in pager order; getPoiDetailBean searches it, so it must be filled
     * before markers are resolved.
     */
    protected List<MapMakerBeanResult.PoiDetailBean> mPoiData = new ArrayList<>();
    private String mBookShowId;
    private LocationClient mLocClient;
    private BDLocationListener mLocationListener;
    /**
     * Makes processData center the camera only once, on the first building that qualifies.
     */
    private boolean moved = false;
    /**
     * The marker currently drawn as selected, together with its bean; resetMapMarkerView redraws
     * this pair unselected before another marker takes its place.
     */
    private Marker mHistoryMarker;
    private MapMakerBeanResult.PoiDetailBean mHistoryBean;
    /**
     * Maps the Baidu marker id to the bean id stored as the marker title; this is the first step
     * of getPoiDetailBean.
     */
    private HashMap<String, String> mMarkersMap = new HashMap<>();
    /**
     * Building id to its map marker; handleScroll and handleMakerColor use it to go from a page to
     * a marker.
     */
    private HashMap<Long, Marker> mMarkerBuildingMap = new HashMap<>();
    /**
     * Insertion-ordered, so iterating its keys gives pager order; its first key is always
     * fakeBuildId once fillView has run.
     */
    private LinkedHashMap<Long, ArrayList<BookShowDetailV2Vo.HouseInfo>> mDataMap;
    /**
     * Building to highlight when there is no meeting address; 0 means none was found.
     */
    private long noMeetAddressFirstBuildId;
    /**
     * Each house gets one page index here, so several consecutive positions can map to the same
     * building.
     */
    private LinkedHashMap<Integer, Long> mPositionMap = new LinkedHashMap<>();

    private int mCurState = ViewPager.SCROLL_STATE_IDLE;
    private int mCurSelectPosition = 0;

    /**
     * Used both as the id string and as the building id of the synthetic meeting-point entry, so
     * marker, page and bean lookups can recognise it.
     */
    private long fakeBuildId = 9999999L;
    private MapBannerViewPagerAdapter mBannerViewPagerAdapter;

    /**
     * The extra key must match the one read in onInitIntentData.
     */
    public static void startActivity(Context context, String showingId) {
        Intent intent = new Intent(context, BookShowMapActivity.class);
        intent.putExtra("showingId", showingId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_book_show_map;
    }

    @Override
    protected HttpCall<Result<BookShowDetailV2Vo>> getLinkCall() {
        // Depends on mBookShowId, which onInitIntentData fills from the intent.
        return ServiceGenerator.createService(BookShowApi.class)
                .getBookShowDetailListV2(mBookShowId);
    }

    @Override
    protected void initView(View mRootView) {
        initView();
    }

    public void initView() {
        // 百度地图
        mBaiduContainer = (LinearLayout) findViewById(R.id.ll_map_container);
        // Compass, scale, zoom buttons, overlooking and rotation are switched off, so the map only
        // pans and pinch-zooms.
        BaiduMapOptions btOptions = new BaiduMapOptions().compassEnabled(false).scaleControlEnabled(false).zoomControlsEnabled(false).overlookingGesturesEnabled(false).rotateGesturesEnabled(false);
        mBaiduMapView = new MapView(this, btOptions);
        mBaiduMap = mBaiduMapView.getMap();
        mBaiduContainer.addView(mBaiduMapView);
        // If construction throws, mLocClient stays null and initLocation returns early, so the map
        // still works without the own-location dot.
        try {
            mLocClient = new LocationClient(BookShowMapActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Map taps and POI taps go to hindViewPage; marker taps go to markerClickListener.
        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                hindViewPage();
            }

            public void onMapPoiClick(final MapPoi mapPoi) {
                hindViewPage();
            }
        });

        initViewPage();

        // Reports the page-show analytics event once the views are built.
        CustomerDigStaticsManager.postPlanMapPageShow();
    }

    private void hindViewPage() {

    }

    /**
     * desc:获取ViewPager单页宽度占屏幕宽度的比例
     */
    private float getPageWidth() {
        //屏幕宽度
        int pageWidth = getResources().getDisplayMetrics().widthPixels;
        //设置内边距后宽度
        float pageWidthAfterPadding = pageWidth - UIUtils.dip2px(this, 20) * 2;
        //重新设置pagerWidth
        return pageWidthAfterPadding / pageWidth;
    }

    private void initViewPage() {
        mViewPager = (CycleGalleryViewPager) findViewById(R.id.content_viewpager);
        // Looping is off, so adapter positions line up one-to-one with the keys of mPositionMap.
        mViewPager.setNeedLoop(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

                // When the pager settles back onto item 0 while it is already selected,
                // onPageSelected does not fire, so the meeting-card offset is applied here
                // instead.
                if (i == 0 && mCurSelectPosition == 0 && mCurState == ViewPager.SCROLL_STATE_SETTLING) {//解決當前item是第0個的時候的情況，不然上滑的情況沒有包含到
                    handleLocation();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the meeting card. Without meeting coordinates it bounces to page 1,
                // but only when a real building exists. mCurSelectPosition is not updated in that
                // case.
                if (position == 0 && !hasMeetAddress()) {
                    if (hasHouseDate()) {
                        mViewPager.setCurrentItem(1);
                    }

                    return;
                }

                mCurSelectPosition = position;
                // Highlights and centers the marker that belongs to the newly selected card.
                handleScroll(position);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Kept so onPageScrolled can tell that a settle animation is running.
                mCurState = i;
                //當顯示map的時候，滑動到offset=0的時候處理
                if (!hasHouseDate() && mCurState == ViewPager.SCROLL_STATE_IDLE) {
                    handleLocation();
                }

            }
        });
        // The adapter is given the fraction of screen width one card takes. For example, with a
        // 1080 px screen and 20 dp at density 3 (60 px), the fraction is (1080 - 120) / 1080 ≈
        // 0.889.
        mBannerViewPagerAdapter = new MapBannerViewPagerAdapter(this, getPageWidth());

        mViewPager.setAdapter(mBannerViewPagerAdapter);
    }

    private boolean hasHouseDate() {
        // The synthetic meeting entry always takes one key, so size >= 2 means at least one real
        // building.
        return mDataMap != null && !mDataMap.isEmpty() && mDataMap.size() >= 2;
    }

    private void handleScroll(int position) {

        // The position must be present in mPositionMap, because the Long is unboxed to a long
        // here.
        long buildId = mPositionMap.get(position);
        Marker maker = mMarkerBuildingMap.get(buildId);
        if (maker == null) {
            return;
        }
        // maker.getId() is the Baidu marker id, which getPoiDetailBean turns into the bean through
        // mMarkersMap.
        MapMakerBeanResult.PoiDetailBean bean = getPoiDetailBean(maker.getId());
        if (bean == null) {
            return;
        }
        updateMaker(maker, bean);
        // Besides moving the camera, this restarts a location request through initLocation.
        moveToWithData(bean.latitude, bean.longitude);

    }

    /**
     * Highlights a building's marker without moving the camera; used for the first real building
     * when there is no meeting address.
     */
    private void handleMakerColor(long buildId) {
        Marker maker = mMarkerBuildingMap.get(buildId);
        if (maker == null) {
            return;
        }

        MapMakerBeanResult.PoiDetailBean bean = getPoiDetailBean(maker.getId());
        updateMaker(maker, bean);
    }

    /**
     * Order matters: the old selection is reset before the history fields are overwritten,
     * otherwise the previous marker would stay drawn as selected.
     */
    private void updateMaker(Marker marker, MapMakerBeanResult.PoiDetailBean bean) {
        if (marker == null || bean == null) {
            return;
        }

        resetMapMarkerView();
        mHistoryMarker = marker;
        mHistoryBean = bean;
        MapUtils.setSelectedCommunityMarker(this, marker, bean);
    }

    /**
     * Reads the meeting address and its "lat,lng" position. For example, "39.9,116.4" gives
     * mLatitude 39.9 and mLongitude 116.4. Any other number of parts leaves both at their previous
     * values.
     */
    private void parseMeetAddress(BookShowDetailV2Vo vo) {
        if (vo == null) {
            return;
        }

        mMeetAddress = vo.meetAddress;
        // A parse failure is only logged. If the first number parses but the second does not, only
        // mLatitude is updated.
        try {
            String meetAddressPosition = vo.meetAddressPosition;
            if (!TextUtils.isEmpty(meetAddressPosition)) {
                String[] split = meetAddressPosition.trim().split(",");
                if (split.length == 2) {
                    mLatitude = Double.valueOf(split[0]);
                    mLongitude = Double.valueOf(split[1]);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }


        // The adapter reads the fields through this callback when it calls it, so it sees whatever
        // values they hold at that moment rather than a copy.
        mBannerViewPagerAdapter.setLocationInfo(new MapBannerViewPagerAdapter.ILocationInfo() {
            @Override
            public String getLocation() {
                return mMeetAddress;
            }

            @Override
            public double getLatitude() {
                return mLatitude;
            }

            @Override
            public double getLongitude() {
                return mLongitude;
            }

            @Override
            public void handleNavigate() {
                // Navigates to the stored meeting point.
                handleNavigator();

            }

            @Override
            public void handleNavigate(String address, double lat, double lng) {
                // Navigates to any address and coordinates the adapter supplies, such as a house's
                // position.
                chooseMap(address, lat, lng);

            }
        });
    }

    @Override
    protected void fillView(BookShowDetailV2Vo data) {
        if (data != null) {
            if (data.list != null) {

                parseMeetAddress(data);
                List<BookShowDetailV2Vo.Plan> originData = data.list;

                if (CollectionUtil.isEmpty(originData)) {
                    return;
                }
                if (data.extInfo != null) {
                    mMapShowHouseCountLimit = data.extInfo.mapShowHouseCountLimit;
                }
                // Only shows a toast with the limit; the loop below does the actual truncation.
                if (originData.size() > mMapShowHouseCountLimit) {
                    ToastUtilWrapper.toast(String.format(getString(R.string.cu_bookshow_map_plan_house_max_count), mMapShowHouseCountLimit));
                }
                // The synthetic meeting entry carries the meeting coordinates and uses fakeBuildId
                // as both id and building. It is inserted into data.list itself at index 0, so it
                // becomes the first key of mDataMap and page 0.
                BookShowDetailV2Vo.Plan fakeItem = new BookShowDetailV2Vo.Plan();
                BookShowDetailV2Vo.HouseInfo info = new BookShowDetailV2Vo.HouseInfo();
                info.id = String.valueOf(fakeBuildId);
                info.latitude = String.valueOf(mLatitude);
                info.longitude = String.valueOf(mLongitude);
                info.buildingId = fakeBuildId;
                fakeItem.houseInfo = info;
                originData.add(0, fakeItem);


                // startPosition counts every plan, including the synthetic one and plans without
                // houseInfo. The loop therefore keeps the synthetic entry plus at most the limit
                // in plans. For example, with a limit of 3 and 5 plans: after the synthetic entry
                // and 3 plans startPosition is 4 > 3, so the loop stops.
                int startPosition = 0;
                mDataMap = new LinkedHashMap<>();
                for (BookShowDetailV2Vo.Plan plan : originData) {
                    if (plan.houseInfo != null) {
                        long buildId = plan.houseInfo.buildingId;
                        // Houses with the same building id are collected under one key, in order
                        // of first appearance.
                        ArrayList<BookShowDetailV2Vo.HouseInfo> list = mDataMap.get(buildId);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(plan.houseInfo);
                        mDataMap.put(buildId, list);
                    }

                    startPosition++;
                    if (startPosition > mMapShowHouseCountLimit) {
                        break;
                    }

                }
                processData(mDataMap);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is later used by showChoosePopWindow to inflate layouts.
        mContext = this;
    }

    /**
     * Flattens the grouped houses into the card list and builds one marker bean per building from
     * that building's first house.
     */
    private void processData(HashMap<Long, ArrayList<BookShowDetailV2Vo.HouseInfo>> datas) {

        List<MapMakerBeanResult.PoiDetailBean> result = new ArrayList<>();
        ArrayList<BookShowDetailV2Vo.HouseInfo> originDatas = new ArrayList<>();
        MapMakerBeanResult.PoiDetailBean item = new MapMakerBeanResult.PoiDetailBean();

        if (!CollectionUtils.isEmpty(datas)) {

            int startPosition = 0;
            int houseCount = 0;
            for (ArrayList<BookShowDetailV2Vo.HouseInfo> list : datas.values()) {
                // houseCount counts buildings including the synthetic one, so houseCount - 1 is 0
                // for the meeting point and 1 for the first real building. For example, the second
                // real building with 2 houses formats its title with (2, name, 2).
                houseCount++;
                if (CollectionUtils.isEmpty(list)) {
                    continue;
                }

                //处理楼盘对应房源
                for (int i = 0; i < list.size(); i++) {
                    BookShowDetailV2Vo.HouseInfo houseInfo = list.get(i);
                    originDatas.add(houseInfo);

                    // Every house takes the next page index. For example: meeting point at 0,
                    // building A's two houses at 1 and 2, building B's first house at 3.
                    mPositionMap.put(startPosition++, houseInfo.buildingId);
                    // Only the first house of a building creates a bean, so the marker uses that
                    // house's name and coordinates and shows the building's house count.
                    if (i == 0) {
                        item = new MapMakerBeanResult.PoiDetailBean();
                        item.id = houseInfo.id;
                        item.name = houseInfo.name;
                        item.count = list.size();
                        item.desc = "";
                        if (!TextUtils.isEmpty(houseInfo.latitude)) {
                            item.latitude = Double.valueOf(houseInfo.latitude);
                        }
                        if (!TextUtils.isEmpty(houseInfo.longitude)) {
                            item.longitude = Double.valueOf(houseInfo.longitude);
                        }
                        item.buildingId = houseInfo.buildingId;
                        item.showText = String.format(getString(R.string.cu_bookshow_map_plan_house_title), houseCount - 1, houseInfo.name, list.size());
                        // The synthetic entry gets the meeting-address label instead of the
                        // numbered title.
                        if (item.buildingId == fakeBuildId) {
                            item.showText = getString(R.string.cu_bookshow_map_meet_address);
                        }
                        result.add(item);
                        //第一个楼盘作为当前的地图中心点
                        if (!moved) {
                            if (hasMeetAddress()) {
                                moveToWithData(mLatitude, mLongitude);
                                moved = true;
                            } else if (!houseInfo.id.equals(String.valueOf(fakeBuildId))
                                    && !TextUtils.isEmpty(houseInfo.latitude) && !TextUtils.isEmpty(houseInfo.longitude)) {
                                moveToWithData(Double.valueOf(houseInfo.latitude), Double.valueOf(houseInfo.longitude));
                                moved = true;
                                noMeetAddressFirstBuildId = houseInfo.buildingId;
                            }
                        }
                    }

                }
            }

        }

        // Cards are filled before the markers are drawn, and the markers rely on
        // noMeetAddressFirstBuildId set in the loop above.
        mBannerViewPagerAdapter.setDateMap(mDataMap);
        mBannerViewPagerAdapter.setDataAndNotify(originDatas);
        showMarkers(this, result);

        // With a meeting address the pager is offset to show the meeting card; otherwise it jumps
        // to the first real building's card.
        if (hasMeetAddress()) {
            handleLocation();
        } else if (hasHouseDate()) {
            mViewPager.setCurrentItem(1);
        }
    }

    private boolean hasMeetAddress() {
        // Counts as having a meeting address only when at least one coordinate is positive.
        // Unparsed positions (0, 0) and positions where both values are negative count as none.
        if (mLatitude > 0 || mLongitude > 0) {
            return true;
        }

        return false;
    }

    private void handleLocation() {

        // Raw pixel offset. For example, with a 1080 px screen and 20 dp = 60 px, the offset is x
        // = 540 - 120 = 420.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int itemPadding = UIUtils.dip2px(this, ITEM_PADDING);
        int this_desired_x = screenWidth / 2 - itemPadding * 2;
        mViewPager.scrollTo(this_desired_x, 0);
    }

    @Override
    public void onInitIntentData() {
        super.onInitIntentData();
        if (getIntent() != null) {
            // Read before getLinkCall builds the request that uses it.
            mBookShowId = getIntent().getStringExtra("showingId");
        }
    }

    private void showMarkers(Context context, List<MapMakerBeanResult.PoiDetailBean> datas) {
        List<LJMarker> markers = new ArrayList<>();
        // Only the first bean, which is the synthetic meeting entry, is drawn with the
        // selected-style view.
        boolean setDefault = true;
        for (MapMakerBeanResult.PoiDetailBean item : datas) {
            LJMarker marker = new LJMarker();

            marker.setPos(item);
            marker.setView(setDefault ? MapUtils.getCommunityMarkerView(context, item, true) : MapUtils.getCommunityMarkerView(context, item));
            setDefault = false;
            marker.setId(item.getId());
            marker.setBuildId(item.buildingId);
            marker.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the click is treated as handled and the
                    // background is left unchanged.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (v != null && v.findViewById(R.id.root) != null)
                        v.findViewById(R.id.root).setBackgroundResource(R.drawable.cu_bg_maker_red);
                }
            });
            markers.add(marker);
        }
        // mPoiData is replaced before showMarkers(markers), because showMarkersWithoutClear looks
        // up the first marker's bean through it.
        mPoiData.clear();
        mPoiData.addAll(datas);
        showMarkers(markers);

        // Without a meeting address the first real building is highlighted instead of the hidden
        // meeting marker.
        if (!hasMeetAddress() && noMeetAddressFirstBuildId > 0) {
            handleMakerColor(noMeetAddressFirstBuildId);
        }
    }

    public void showMarkers(List<LJMarker> markers) {
        // The map and both lookup maps are cleared only when there are new markers; an empty list
        // leaves the old markers in place.
        if (CollectionUtil.isNotEmpty(markers)) {
            mBaiduMap.clear();
            mMarkersMap.clear();
            mMarkerBuildingMap.clear();
            showMarkersWithoutClear(markers);
        }
    }

    public void showMarkersWithoutClear(List<LJMarker> markers) {
        showMarkersWithoutClear(markers, 0.5f);
    }

    /**
     * The anchor is horizontally centered and placed at anchorY vertically. zIndex grows with each
     * added marker, so later markers draw above earlier ones. Skipped markers do not advance
     * index.
     */
    public void showMarkersWithoutClear(List<LJMarker> markers, float anchorY) {
        if (CollectionUtil.isNotEmpty(markers)) {
            int index = 0;
            for (LJMarker item : markers) {
                // The descriptor is recycled on both the skip path and the normal path once the
                // overlay has been added.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(item.getView());
                if (item.getView() == null || bitmapDescriptor == null) {
                    if (bitmapDescriptor != null) {
                        bitmapDescriptor.recycle();
                    }

                    continue;
                }
                MarkerOptions option = new MarkerOptions()
                        .icon(bitmapDescriptor)
                        .position(item.getBaiduPos())
                        .anchor(0.5f, anchorY)
                        .zIndex(index++)
                        .animateType(MarkerOptions.MarkerAnimateType.grow).title(item.getId());
                if (mBaiduMap != null) {
                    Marker baiduMarker = (Marker) mBaiduMap.addOverlay(option);
                    // index == 1 means this is the first marker added. Without meeting
                    // coordinates, the meeting marker would sit at (0, 0), so it is hidden.
                    if (index == 1 && !hasMeetAddress() && item.getId().equals(String.valueOf(fakeBuildId))) {
                        baiduMarker.setVisible(false);
                    }

                    // These maps must be filled before getPoiDetailBean is called below, because
                    // that lookup goes through mMarkersMap.
                    mMarkersMap.put(baiduMarker.getId(), item.getId());
                    mMarkerBuildingMap.put(item.getBuildId(), baiduMarker);

                    // The first marker is drawn selected by showMarkers, so it is recorded as the
                    // current selection, which lets it be reset once another marker is selected.
                    if (index == 1) {
                        mHistoryMarker = baiduMarker;
                        mHistoryBean = getPoiDetailBean(baiduMarker.getId());
                    }

                }

                if (bitmapDescriptor != null) {
                    bitmapDescriptor.recycle();
                }
            }
        }

        // Card spacing is applied on every call, even when no markers were added.
        mViewPager.setPageMargin(UIUtils.dip2px(this, 10));
    }

    /**
     * Zoom level 17 with a 500 ms animation.
     */
    private void moveToWithData(double latitude, double longitude) {
        Coordinate dataCoordinate = new Coordinate(latitude, longitude);
        // Location is started each time the camera moves to a point. The listener is registered
        // only once.
        initLocation();
        animateMapStatus(dataCoordinate, 17f, 500);
    }

    public void animateMapStatus(Coordinate coordinate, float zoom, int intervalMs) {
        animateMapStatus(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()), zoom, intervalMs);
    }

    public void animateMapStatus(LatLng fromLatLng, float zoom, int intervalMs) {
        MapStatusUpdate mp = MapStatusUpdateFactory.newLatLngZoom(fromLatLng, zoom);
        mBaiduMap.animateMapStatus(mp, intervalMs);
    }

    /**
     * Each call re-applies the options and restarts the client. A new listener object is built
     * every time, but only the first one is registered.
     */
    public void initLocation() {
        if (mBaiduMap == null || mLocClient == null) {
            return;
        }
        mBaiduMap.setMyLocationEnabled(true);
        //注册LocationListener监听器
        BDLocationListener myListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                // mBaiduMapView is set to null in onDestroy, so fixes that arrive after teardown
                // are dropped here.
                if (location == null || mBaiduMapView == null) {
                    return;
                }

                // The direction is fixed at 100 rather than taken from the fix.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(locData);
                // Stops after the first fix, so the 1000 ms scan span yields one update per
                // initLocation call.
                mLocClient.stop();
                mCurrentLocation = location;
            }
        };

        if (mLocationListener == null) {
            mLocationListener = myListener;
            mLocClient.registerLocationListener(myListener);
        }
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // bd09ll matches the coordinate system of the Baidu map the dot is drawn on.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);        //可选，设置是否需要地址信息，默认不需要
        //设置locationClientOption
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        /**
         * 地图 Marker 覆盖物点击事件监听函数
         * @param marker 被点击的 marker
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Shows the pager before the bean lookup, so it becomes visible even if the lookup
            // fails.
            mViewPager.setVisibility(View.VISIBLE);


            // Reports the marker-tap analytics event.
            CustomerDigStaticsManager.postPlanMapBubbleClick();
            MapMakerBeanResult.PoiDetailBean poiDetailBean = getPoiDetailBean(marker.getId());
            if (poiDetailBean == null) {
                return false;
            }

            // The target page is the sum of the house counts of all buildings before the tapped
            // one, which is that building's first card. For example, with the meeting point (1)
            // and A (2) before it, tapping B gives 3. Markers exist only after fillView has built
            // mDataMap.
            int position = 0;
            for (long buildingId : mDataMap.keySet()) {
                if (buildingId == poiDetailBean.buildingId) {
                    break;
                } else if (!CollectionUtil.isEmpty(mDataMap.get(buildingId))) {
                    position += mDataMap.get(buildingId).size();
                }
            }
            mViewPager.setCurrentItem(position, true);

            updateMaker(marker, poiDetailBean);

            // Returns false on every path.
            return false;
        }
    };

    /**
     * Two-step lookup: Baidu marker id, then the bean id via mMarkersMap, then the bean in
     * mPoiData. Returns null when there is no data or the id is empty.
     */
    private MapMakerBeanResult.PoiDetailBean getPoiDetailBean(String markId) {
        if (CollectionUtil.isNotEmpty(mPoiData) && !TextUtils.isEmpty(markId)) {
            String pid = mMarkersMap.get(markId);
            return MapUtils.getPoiById(mPoiData, pid);
        }
        return null;
    }

    public void resetMapMarkerView() {
        if (mHistoryMarker != null && mHistoryBean != null) {
            // Redraws the previous selection with the unselected view.
            View view = MapUtils.getCommunityMarkerView(this, mHistoryBean, false);
            mHistoryMarker.setIcon(MapUtils.getBitmapDescriptor(view));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the client and unregisters the listener so no further fixes reach this activity.
        if (mLocClient != null) {
            mLocClient.stop();
            if (mLocationListener != null) {
                mLocClient.unRegisterLocationListener(mLocationListener);
                mLocationListener = null;
            }
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mBaiduMapView != null) {
            // The view is also set to null, which is what the location listener checks before
            // handling a fix.
            mBaiduMapView.onDestroy();
            mBaiduMapView = null;
        }
    }

    private void handleNavigator() {
        // Uses the meeting point parsed by parseMeetAddress.
        chooseMap(mMeetAddress, mLatitude, mLongitude);
    }

    /**
     * The parameters shadow the fields of the same names. Installed packages are mapped to partial
     * route URIs, the destination name is URI-encoded, and unknown packages become null and are
     * dropped. No app shows a toast, one app opens directly, and several open a chooser.
     */
    public void chooseMap(final String mAddress, final double mLatitude, final double mLongitude) {
        final List<MapInfo> installMaps = new ArrayList<>();

        // 遍历出所有地图APP的packgeName
        Observable.from(MapUtils.getPackageNames(getApplicationContext())).map(new Func1<String, MapInfo>() {

            @Override
            public MapInfo call(String packageName) {
                if ("com.autonavi.minimap".equals(packageName)) {
                    return new MapInfo(MapInfo.MAPNAME.GAODE,
                            "高德地图",
                            "com.autonavi.minimap",
                            "amapuri://route/plan/?t=0&sourceApplication=appName&slat=&slon=&dname=" + Uri.encode(mAddress) + "&");
                }
                if ("com.baidu.BaiduMap".equals(packageName)) {
                    return new MapInfo(MapInfo.MAPNAME.BAIDU,
                            "百度地图",
                            "com.baidu.BaiduMap",
                            "baidumap://map/direction?mode=driving&destination=name:" + Uri.encode(mAddress) + "|latlng:");
                }
                if ("com.tencent.map".equals(packageName)) {
                    return new MapInfo(MapInfo.MAPNAME.TENCENT,
                            "腾讯地图",
                            "com.tencent.map",
                            "qqmap://map/routeplan?type=drive&from=&fromcoord=&to=" + Uri.encode(mAddress) + "&tocoord=");
                }
                return null;
            }
        }).subscribe(new Action1<MapInfo>() {
            @Override
            public void call(MapInfo mapInfo) {
                if (mapInfo != null) {
                    installMaps.add(mapInfo);
                }
            }
        });
        if (installMaps.size() == 0) {
            ToastUtilWrapper.toast("请安装地图APP");
        } else if (installMaps.size() == 1) { // 如果只有一个地图直接跳转
            jumpToLocalMap(installMaps.get(0), mLatitude, mLongitude);
        } else {
            // 多个地图弹出选择器，选择跳转
            showChoosePopWindow(installMaps, mLatitude, mLongitude);
        }
    }

    /**
     * Completes each app's partial URI by appending the destination coordinates. An unmatched app
     * name leaves url null.
     */
    private void jumpToLocalMap(MapInfo mapInfo, double mLatitude, double mLongitude) {
        String url = null;
        switch (mapInfo.mapName) {
            case GAODE:
                url = mapInfo.uri + "dlat=" + mLatitude + "&dlon=" + mLongitude;
                break;
            case BAIDU:
                url = mapInfo.uri + mLatitude + "," + mLongitude; // 百度地图固定参数
                break;
            case TENCENT:
                url = mapInfo.uri + mLatitude + "," + mLongitude + "&policy=0&referer=appName";
                break;
            default:
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Exceptions such as a missing handler activity are only printed.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择地图弹出窗
     */
    private void showChoosePopWindow(final List<MapInfo> list, final double mLatitude, final double mLongitude) {

        // Inflated with mContext, which is set in onCreate.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cu_map_view_pop_map_choose, null);

        // Full-width popup whose height wraps its rows; it is shown at the bottom of the map
        // container.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置其他属性
        popupWindow.setOutsideTouchable(true); // 触摸popupwindow外部，popupwindow消失
        popupWindow.setFocusable(true);

        // 设置消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        LinearLayout mapContainer = (LinearLayout) view.findViewById(R.id.map_choose_container);
        //动态添加地图布局
        for (final MapInfo map : list) {
            View mapView = View.inflate(mContext, R.layout.cu_map_view_pop_map_item, null);
            TextView mapName = (TextView) mapView.findViewById(R.id.mapName);
            final String showName = map.showName;
            // Each display name is passed to SensitiveDataMonitor before it is shown.
            SensitiveDataMonitor.monitor(showName);
            mapName.setText(showName);
            mapContainer.addView(mapView);

            // Tapping a row opens that app with the captured coordinates, then closes the popup if
            // it is still showing.
            mapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    jumpToLocalMap(map, mLatitude, mLongitude); // 跳转地图
                    if (popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            });
        }

        // The cancel button only dismisses the popup.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                popupWindow.dismiss();
            }
        });

        // 显示popupWindow
        if (!popupWindow.isShowing())
            popupWindow.showAtLocation(mBaiduContainer, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Needs a location fix from the listener and a non-empty meeting address; otherwise it does
     * nothing. The route starts at the current fix and ends at the meeting coordinates.
     */
    private void jumpToWebMap() {
        if (mCurrentLocation == null) {
            return;
        }

        if (!TextUtils.isEmpty(mMeetAddress)) {
            LatLng startLatlng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            LatLng endLatlng = new LatLng(mLatitude, mLongitude);

            NaviParaOption para = new NaviParaOption()
                    .startPoint(startLatlng).endPoint(endLatlng)
                    .startName(mCurrentLocation.getAddrStr()).endName(mMeetAddress);
            try {
                // Argument errors from web navigation are turned into a toast.
                BaiduMapNavigation.openWebBaiduMapNavi(para, getApplication());
            } catch (IllegalNaviArgumentException ex) {
                ToastUtil.toast(this, "导航出现问题");
            }
        }
    }

}
