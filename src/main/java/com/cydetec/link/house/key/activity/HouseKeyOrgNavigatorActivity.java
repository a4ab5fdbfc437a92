/*
 * Shows a store's location on an embedded Baidu map and hands navigation off to an installed map
 * app. onCreate reads the address and coordinates from the intent, and initView builds the title
 * bar, adds the map view to its container and calls moveToWithData. moveToWithData starts a
 * location fix, zooms to the target and drops a marker. The title bar's right button runs
 * chooseMap, which lists whichever of Gaode, Baidu and Tencent maps are installed in a bottom
 * popup; picking one makes jumpToLocalMap append the destination to that app's route URI and open
 * it. The lifecycle overrides forward to the map view and stop location updates.
 */
package com.cydetec.link.house.key.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.house.R;
import com.cydetec.link.house.key.bean.LinkMapCoordinate;
import com.cydetec.link.house.key.bean.MapInfo;
import com.cydetec.link.house.key.utils.LocationUtils;
import com.cydetec.link.house.key.utils.MapUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusImageView;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @描述 房源钥匙归属组织并进行导航的界面
 **/
public class HouseKeyOrgNavigatorActivity extends BaseActivity{


    //百度地图
    private MapView mMapView;
    /**
     * Taken from mMapView in initView and used for the camera, the marker and the my-location
     * layer.
     */
    private BaiduMap mBaiduMap;
    /**
     * Stays null if its constructor throws in initView; initLocation then does nothing and
     * onDestroy skips stopping it.
     */
    private LocationClient mLocClient;

    private String storeAddress;//门店地址
    /**
     * Both are 0 when the intent lacks the extras. They go unchanged to the map and, through the
     * popup, to jumpToLocalMap.
     */
    private double latitude;//纬度
    private double longitude;//经度

    private ZeusTitleBar mTitleBar;
    private LinearLayout mContainer;//百度地图容器


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_house_key_org_navigator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        storeAddress = intent.getStringExtra("storeAddress");
        latitude = intent.getDoubleExtra("latitude",0);
        longitude = intent.getDoubleExtra("longitude",0);
        // Runs after the extras are read because the title shows storeAddress and the map centers
        // on latitude and longitude.
        initView();
    }

    private void initView(){
        mTitleBar  = findViewById(R.id.title_bar);
        ZeusTitle title = new ZeusTitle(this);
        title.setTitle(storeAddress);
        mTitleBar.addZeusTitle(title, true);
        ZeusReturnView returnBtn = new ZeusReturnView(this);
        mTitleBar.addZeusChild(returnBtn, 0);
        ZeusImageView rightBtn = new ZeusImageView(this);
        rightBtn.setIconResDefine(R.drawable.icon_navigator);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed there and no map
                // choice is shown.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                chooseMap(storeAddress,latitude,longitude);
            }
        });
        mTitleBar.addZeusChild(rightBtn, 2);
        mContainer = findViewById(R.id.ll_map_container);
        // The map view is built in code with these options and then added to mContainer, not
        // declared in the layout.
        BaiduMapOptions options = new BaiduMapOptions()
                .compassEnabled(false) //不显示指南针
                .scaleControlEnabled(false) //不显示比例尺
                .zoomControlsEnabled(false) //不显示地图缩放控件
                .overlookingGesturesEnabled(false) //禁用地图俯仰手势
                .rotateGesturesEnabled(false);    //禁用地图旋转手势
        mMapView = new MapView(this, options);
        mBaiduMap = mMapView.getMap();
        mContainer.addView(mMapView);
        // A failure here is only printed, so the map still shows the target but not the user's own
        // position.
        try {
            mLocClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moveToWithData(latitude,longitude);
    }

    /**
     * 点击地图进行导航
     */
    public void chooseMap(final String meetAddress,double latitude,double longitude) {
        // Observable.from with no scheduler emits synchronously inside subscribe, so this list is
        // fully filled before the size check below.
        final List<MapInfo> mapInfoList = new ArrayList<>();
        //筛选系统中已安装的地图软件
        Observable.from(MapUtils.getPackageNames(getApplicationContext(),
                "com.autonavi.minimap","com.baidu.BaiduMap","com.tencent.map"))
                .map(new Func1<String, MapInfo>() {
                    @Override
                    public MapInfo call(String packageName) {
                        if ("com.autonavi.minimap".equals(packageName)) {
                            // The address is URI-encoded before it is appended. The
                            // "dlat"/"dlon" pair is added later in jumpToLocalMap, which is why
                            // this URI ends with "&".
                            return new MapInfo(MapInfo.MAPNAME.GAODE,
                                    "高德地图",
                                    "com.autonavi.minimap",
                                    "amapuri://route/plan/?t=0&sourceApplication=appName&slat=&slon=&dname="+ Uri.encode(meetAddress) + "&");
                        } else if ("com.baidu.BaiduMap".equals(packageName)) {
                            // The URI stops at "latlng:" so jumpToLocalMap can append "lat,lng";
                            // for example, 31.2 and 121.5 give "...|latlng:31.2,121.5".
                            return new MapInfo(MapInfo.MAPNAME.BAIDU,
                                    "百度地图",
                                    "com.baidu.BaiduMap",
                                    "baidumap://map/direction?mode=driving&destination=name:"+ Uri.encode(meetAddress) + "|latlng:");
                        } else if ("com.tencent.map".equals(packageName)) {
                            // The URI ends at "tocoord=", where jumpToLocalMap appends the
                            // converted "lat,lng" followed by the policy and referer parameters.
                            return new MapInfo(MapInfo.MAPNAME.TENCENT,
                                    "腾讯地图",
                                    "com.tencent.map",
                                    "qqmap://map/routeplan?type=drive&from=&fromcoord=&to=" + Uri.encode(meetAddress) + "&tocoord=");
                        }
                        // Only reached for a package outside the three queried; the subscriber
                        // drops such nulls.
                        return null;
                    }
                }).subscribe(new Action1<MapInfo>() {
            @Override
            public void call(MapInfo mapInfo) {
                if (mapInfo != null) {
                    mapInfoList.add(mapInfo);
                }
            }
        });
        // When none of the three apps is installed, the user only gets a toast and no popup opens.
        if (mapInfoList.size() == 0) {
            ToastUtilWrapper.toast("请安装地图APP");
        } else {
            showChoosePopWindow(mapInfoList,latitude,longitude);
        }
    }

    /**
     * 跳转到第三方地图
     */
    private void jumpToLocalMap(MapInfo mapInfo, LinkMapCoordinate coordinate) {
        String path = null;
        switch (mapInfo.mapName) {
            case GAODE:
                //高德地图需要转化为高德坐标系
                LocationUtils.BD09ToGCJ02(coordinate);
                path = mapInfo.uri + "dlat=" + coordinate.latitude + "&" + "dlon=" + coordinate.longitude;

                break;
            case BAIDU:
                // Baidu receives the coordinates as given, without the BD09ToGCJ02 call made for
                // the other two apps.
                path = mapInfo.uri + coordinate.latitude + "," + coordinate.longitude;
                break;
            case TENCENT:
                //腾讯地图需要转化为高德坐标系
                LocationUtils.BD09ToGCJ02(coordinate);
                path = mapInfo.uri + coordinate.latitude + "," + coordinate.longitude + "&policy=0&referer=appName";

                break;
        }
        // The URI scheme must be handled by the chosen app. A launch failure such as
        // ActivityNotFoundException is caught and printed instead of crashing the screen.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(path));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChoosePopWindow(List<MapInfo> mapInfoList,final double latitude,final double longitude) {
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.house_key_map_view_pop_map_choose,null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the sheet spans the screen
        // width and sizes to its rows.
        final PopupWindow popupWindow = new PopupWindow(view, -1, -2);
        // Outside touches combined with focus let a tap outside the popup or the back key close
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        LinearLayout choiceContainer = view.findViewById(R.id.map_choose_container);
        // Adds one row per available app, in the order chooseMap collected them.
        for (final MapInfo mapInfo : mapInfoList) {
            View mapItem = View.inflate(this,R.layout.house_key_map_view_pop_map_item,null);
            TextView textView =  mapItem.findViewById(R.id.mapName);
            String showName = mapInfo.showName;
            // The label passes through the sensitive-data monitor before it is displayed.
            SensitiveDataMonitor.monitor(showName);
            textView.setText(showName);
            choiceContainer.addView(mapItem);
            mapItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // A new LinkMapCoordinate is built on each click from the final latitude and
                    // longitude, so repeated clicks always start from the original values.
                    jumpToLocalMap(mapInfo,new LinkMapCoordinate(latitude, longitude));
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                popupWindow.dismiss();
            }
        });
        if (!popupWindow.isShowing()) {
            // Anchored to the map container at the bottom edge with no offset.
            popupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 根据经纬度地图跳转到指定位置
     */
    private void moveToWithData(double latitude, double longitude) {
        Coordinate coordinate = new Coordinate(latitude,longitude);
        //添加我的位置信息展示
        initLocation();
        // Zoom level 18 with a 500 ms animation centers the camera on the target.
        animateMapStatus(coordinate,18,500);
        //坐标转换
        LatLng ll = new LatLng(latitude, longitude);

        //定制图标
        BitmapDescriptor icon = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.house_map_location_icon));
        // The marker is fixed, unanimated and drawn at zIndex 4 at the target position.
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(icon)
                .zIndex(4)
                .draggable(false)
                .animateType(MarkerOptions.MarkerAnimateType.none);
        //地图上添加覆盖物
        mBaiduMap.addOverlay(option);
    }

    /**
     * 百度地图动画移动
     *
     * @param coordinate 百度地图经纬度坐标
     * @param level      百度地图的缩放级别
     */
    public void animateMapStatus(Coordinate coordinate, float level, int animDuration) {
        // Converts the app's Coordinate into Baidu's LatLng and delegates to the overload below.
        animateMapStatus(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()), level, animDuration);
    }

    /**
     * 百度地图动画连接到指定经纬度（移动）
     *
     * @param latLng 百度的Latlng 经纬度坐标
     * @param level  设置地图缩放比例
     */
    public void animateMapStatus(LatLng latLng, float level, int animDuration) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, level);
        mBaiduMap.animateMapStatus(mapStatusUpdate, animDuration);
    }


    /**
     * 初始化百度地图,添加我的位置监听
     */
    public void initLocation() {
        // Needs both the map and a successfully created client; otherwise the my-location layer is
        // never enabled.
        if (null != mBaiduMap && null != mLocClient) {
            mBaiduMap.setMyLocationEnabled(true);
            BDLocationListener myListener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // mMapView is set to null in onDestroy, so a fix that arrives after
                    // destruction is ignored here.
                    if (location == null || mMapView == null) {
                        return;
                    }
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(100)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .build();
                    mBaiduMap.setMyLocationData(locData);
                    // Stopping after the first fix makes this a one-shot update, even though the
                    // scan span below asks for a fix every 1000 ms.
                    mLocClient.stop();
                }
            };
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            //可选，默认gcj02，设置返回的定位结果坐标系
            option.setCoorType("bd09ll");
            //可选，设置发起定位请求的间隔，int类型，单位ms
            option.setScanSpan(1000);
            //可选，设置是否需要地址信息，默认不需要
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            // start comes after setLocOption so the first request already uses these settings.
            mLocClient.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mMapView != null) {
            // The map view is paused before the activity's own pause handling; onResume does the
            // reverse and resumes it after super.
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop location updates, turn off the my-location layer, then destroy the
        // map view and clear the reference that the location listener checks.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

}
