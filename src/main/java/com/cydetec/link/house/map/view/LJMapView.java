/*
 * Wraps one Baidu MapView, its BaiduMap and a LocationClient so that callers work with the app's
 * own types (Coordinate, LJMarker, LJMapStatus, LJMapPoi) instead of SDK types. Markers drawn
 * through showMarkers are kept by id in mMarkersMap for later lookup, and each marker's list
 * position and id come back to callers through the shared click adapter. Location fixes pass from
 * the client callback set up in initLocation into the map's location layer and then to the
 * registered OnLJLocationListener. The host screen must forward onPause, onResume and onDestroy;
 * after onDestroy the MapView reference is null, which isMapDestroy reports.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.LJMapBound;
import com.cydetec.link.house.map.bean.LJMapPoi;
import com.cydetec.link.house.map.bean.LJMapStatus;
import com.cydetec.link.house.map.bean.LJMarker;
import com.cydetec.link.house.map.itf.OnLJGetBusLineResultListener;
import com.cydetec.link.house.map.itf.OnLJLocationListener;
import com.cydetec.link.house.map.itf.OnLJMapClickListener;
import com.cydetec.link.house.map.itf.OnLJMapLoadedCallback;
import com.cydetec.link.house.map.itf.OnLJMapStatusChangeListener;
import com.cydetec.link.house.map.itf.OnLJMarkerClickListener;
import com.cydetec.link.house.map.util.BusLineOverlay;
import com.cydetec.link.house.map.util.LocationDialogUtil;
import com.cydetec.link.house.map.util.MapBoundUtil;
import com.cydetec.link.house.map.util.PaintCircleOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LJMapView {

    /**
     * These are ARGB colors for the accuracy circle around the location icon. setLocationIcon uses
     * the LINK pair when the current package channel is LINK and the ALLIANCE pair otherwise.
     */
    public static final int ALLIANCE_STROKE_COLOR = 0x190984F9;

    public static final int LINK_CIRCLE_FILL_COLOR = 0x1A03BF6D;

    public static final int ALLIANCE_CIRCLE_STROKE_COLOR = 0x510984F9;

    public static final int LINK_CIRCLE_STROKE_COLOR = 0x5203BF6D;

    private static final int DEFAULT_ANIMATION_DURATIONS = 200;

    private MapView mBaiduMapView;
    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;

    private boolean mIsShowed = false;

    /**
     * Maps each LJMarker id to the Baidu marker drawn for it. Only showMarkers empties it; a
     * marker with a repeated id replaces the earlier entry.
     */
    private HashMap<String,com.baidu.mapapi.map.Marker> mMarkersMap;

    private Context mContext;

    private OnLJMarkerClickListener mLJMarkerClickListener;

    private OnLJLocationListener mLocationListener;

    /**
     * Holds the adapter that is currently registered on the BaiduMap, so that
     * setOnMarkerClickListener can unregister it before adding it again.
     */
    private BaiduMap.OnMarkerClickListener mBaiduMarkerClickListener;

    /**
     * This is a single shared adapter. It reads mLJMarkerClickListener at click time, so a new
     * listener takes effect without creating a new adapter.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
            if (null != mLJMarkerClickListener) {
                // The z-index and title were set in showMarkersWithoutClear to the marker's
                // position in its batch and to its LJMarker id, so the listener gets both of them
                // back from here.
                mLJMarkerClickListener.onMarkerClick(marker,marker.getZIndex(),marker.getTitle());
            }
            return false;
        }
    };

    public LJMapView(Context context) {

        // Compass, scale, zoom buttons, overlook and rotate gestures are all turned off, so the
        // map stays flat and north-up.
        BaiduMapOptions options = new BaiduMapOptions()
                .compassEnabled(false)
                .scaleControlEnabled(false)
                .zoomControlsEnabled(false)
                .overlookingGesturesEnabled(false)
                .rotateGesturesEnabled(false);

        mBaiduMapView = new MapView(context, options);
        mBaiduMap = mBaiduMapView.getMap();
        mLocClient = new LocationClient(context);
        mMarkersMap = new HashMap<>();
        this.mContext=context;
    }

    /**
     * Renders the layout to a bitmap and uses it as the my-location icon in NORMAL mode, with
     * direction shown. The accuracy circle colors are chosen by package channel.
     */
    public void setLocationIcon(){
        //将view转换成bitamp传递
        View locaionView = View.inflate(LibConfig.getContext(),R.layout.house_map_location_view,null);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(locaionView);

        if(PackageChannel.LINK.isCurrentChannel()) {
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    bitmapDescriptor, LINK_CIRCLE_FILL_COLOR, LINK_CIRCLE_STROKE_COLOR));
        }else{
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    bitmapDescriptor, ALLIANCE_STROKE_COLOR, ALLIANCE_CIRCLE_STROKE_COLOR));
        }
    }

    /**
     * Clears or sets the flag that stops the location-failure dialog from appearing again. Passing
     * false lets the next failed fix show the dialog once more.
     */
    public void setIsShowed(boolean isShowed){
        this.mIsShowed=isShowed;
    }

    public final int getLeft() {
        return mBaiduMapView.getLeft();
    }

    public final int getRight() {
        return mBaiduMapView.getRight();
    }

    public final int getTop() {
        return mBaiduMapView.getTop();
    }

    public final int getBottom() {
        return mBaiduMapView.getBottom();
    }

    public ViewGroup getRealMapView() {
        return mBaiduMapView;
    }

    public BaiduMap getBaiduMap(){
        return mBaiduMap;
    }

    public float getCurrentMapLevel() {
        // If mBaiduMap is null, this returns 0 and does not throw.
        return mBaiduMap != null ? mBaiduMap.getMapStatus().zoom : 0;
    }

    /**
     * Returns the camera target only after location data has been set on the map. Before that it
     * returns (0,0), even when the map has already moved.
     */
    public Coordinate getCurrentCenter(){
        LatLng center=mBaiduMap.getMapStatus().target;
        if(null!=mBaiduMap.getLocationData()){
            return new Coordinate(center.latitude,center.longitude);
        }
        return new Coordinate(0,0);
    }

    /**
     * Returns null until the location callback has set data on the map.
     */
    public Coordinate getMyLocation(){
        if(null!=mBaiduMap.getLocationData()){
            return new Coordinate(mBaiduMap.getLocationData().latitude,mBaiduMap.getLocationData().longitude);
        }
        return null;
    }

    /**
     * A null or empty list leaves the map untouched. A non-empty list first removes every overlay,
     * including bus lines and painted areas, before it draws the new markers.
     */
    public void showMarkers(List<LJMarker> ljMarkers) {
        if (CollectionUtil.isNotEmpty(ljMarkers)) {
            mBaiduMap.clear();
            mMarkersMap.clear();
            showMarkersWithoutClear(ljMarkers);
        }
    }

    public void showMarkersWithoutClear(List<LJMarker> ljMarkers) {
        showMarkersWithoutClear(ljMarkers, 0.5f);
    }

    public void showMarkersWithoutClear(List<LJMarker> ljMarkers, float anchorY) {
        if (CollectionUtil.isNotEmpty(ljMarkers)) {
            // i counts only the markers that are actually added, so it becomes each marker's
            // z-index. For example, given [A with no view, B, C], B gets z-index 0 and C gets 1.
            // Each call starts again from 0.
            int i = 0;
            com.baidu.mapapi.map.Marker baiduMarker;
            for (LJMarker marker : ljMarkers) {
                BitmapDescriptor bitmapDescriptor =
                        BitmapDescriptorFactory
                                .fromView(marker.getView());
                if (marker.getView() != null && bitmapDescriptor != null) {
                    final OverlayOptions option = new MarkerOptions()
                            .icon(bitmapDescriptor)
                            .position(marker.getBaiduPos()).anchor(0.5f, anchorY)
                            .zIndex(i++)
                            .animateType(MarkerOptions.MarkerAnimateType.grow)
                            .title(marker.getId());
                    baiduMarker = (com.baidu.mapapi.map.Marker) mBaiduMap.addOverlay(option);
                    mMarkersMap.put(marker.getId(),baiduMarker);
                }
                // The descriptor is recycled on every pass of the loop, whether or not a marker
                // was added.
                if(bitmapDescriptor!=null) {
                    bitmapDescriptor.recycle();
                }
            }
        }
    }

    /**
     * Returns null when the id is unknown or when no markers have been drawn.
     */
    public com.baidu.mapapi.map.Marker getSelectedMarker(String id) {
        com.baidu.mapapi.map.Marker marker=null;
        if(mMarkersMap!=null && mMarkersMap.size()>0){
            if(mMarkersMap.containsKey(id)) {
                marker = mMarkersMap.get(id);
            }
        }
        return marker;
    }

    public BitmapDescriptor getBitmapDescriptor(View view){
        return BitmapDescriptorFactory.fromView(view);
    }

    public final Projection getBaiduProjection() {
        return mBaiduMapView.getMap().getProjection();
    }

    /**
     * Removing the old registration first keeps the shared adapter from being registered twice.
     * Without that step, each click would reach the listener more than once.
     */
    final public void setOnMarkerClickListener(OnLJMarkerClickListener listener) {
        mLJMarkerClickListener = listener;
        if (mBaiduMarkerClickListener != null) {
            mBaiduMap.removeMarkerClickListener(mBaiduMarkerClickListener);
        }
        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        mBaiduMarkerClickListener = markerClickListener;
    }

    final public void setOnMapLoadedCallback(final OnLJMapLoadedCallback callback) {
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                callback.onMapLoaded();
            }
        });
    }

    /**
     * Every SDK status callback is passed on with its MapStatus wrapped in a new LJMapStatus, so
     * listeners never see the SDK type.
     */
    final public void setOnMapStatusChangeListener(final OnLJMapStatusChangeListener listener) {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                listener.onMapStatusChangeStart(new LJMapStatus(status));
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
                listener.onMapStatusChangeStart(new LJMapStatus(status), reason);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                listener.onMapStatusChange(new LJMapStatus(status));
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                listener.onMapStatusChangeFinish(new LJMapStatus(status));
            }
        });
    }

    public void setOnLJMapClickListener(OnLJMapClickListener onLJMapClickListener){
        // Plain map taps are turned into a Coordinate. POI taps are copied into an LJMapPoi with
        // its uid, name and position.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                onLJMapClickListener.onMapClick(new Coordinate(latLng.latitude,latLng.longitude));
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                LJMapPoi ljMapPoi = new LJMapPoi();
                ljMapPoi.setUid(mapPoi.getUid());
                ljMapPoi.setName(mapPoi.getName());
                ljMapPoi.setCoordinate(new Coordinate(mapPoi.getPosition().latitude, mapPoi.getPosition().longitude));
                onLJMapClickListener.onMapPoiClick(ljMapPoi);
            }
        });
    }

    /**
     * Each call creates a new BusLineSearch whose results go straight to the given listener. The
     * caller owns it and passes it to searchBusLine.
     */
    public BusLineSearch getLJBusLineSearch(final OnLJGetBusLineResultListener onLJGetBusLineResultListener){
        BusLineSearch busLineSearch = BusLineSearch.newInstance();
        busLineSearch.setOnGetBusLineSearchResultListener(new OnGetBusLineSearchResultListener() {
            @Override
            public void onGetBusLineResult(BusLineResult busLineResult) {
                onLJGetBusLineResultListener.onGetBusLineResult(busLineResult);
            }
        });
        return busLineSearch;
    }

    public void searchBusLine(BusLineSearch busLineSearch,String city,String uid){
        // If there is no search object, or the city or uid is empty, the call does nothing, so no
        // request is sent and no result callback follows.
        if(busLineSearch!=null && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(uid)) {
            busLineSearch.searchBusLine(new BusLineSearchOption().city(city).uid(uid));
        }
    }

    public void setOnReceiverLocationListener(OnLJLocationListener onLocationListener){
        mLocationListener=onLocationListener;
    }

    /**
     * Turns on the location layer and starts one location request. The client is stopped after the
     * first fix; a failed request is asked again.
     */
    public void initLocation(){
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // Each call to initLocation registers one more listener on the same client. Later requests
        // go through startLocation, which reuses this listener and its options.
        mLocClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                //定位拿不到经纬度
                int locType = location == null ? 0 : location.getLocType();
                // Only GPS, network, offline and cached fixes count as having coordinates. Any
                // other non-null result shows the failure dialog once until setIsShowed(false) is
                // called.
                boolean located = locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                        || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation;
                if (null != location && !located && !mIsShowed) {
                    LocationDialogUtil.showMapDialog(mContext);
                    mIsShowed = true;
                }

                if (located && null!= mBaiduMapView) {
                    // The direction is fixed at 100 rather than taken from the fix. Accuracy,
                    // latitude and longitude come from the location.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                    mLocationListener.onReceiveLocation(new Coordinate(location.getLatitude(), location.getLongitude()));
                    // The client stops only on a good fix. Until then, the 1000 ms scan span makes
                    // it keep asking every second.
                    mLocClient.stop();
                }
            }
        });

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll returns coordinates in Baidu's own latitude/longitude system, the same one the
        // map and the LatLng values here use.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * All animateMapStatus overloads end in the LatLng version. Without an explicit time they
     * animate over 200 ms.
     */
    public void animateMapStatus(Coordinate coordinate,float zoomLevel){
        animateMapStatus(coordinate,zoomLevel,DEFAULT_ANIMATION_DURATIONS);
    }

    public void animateMapStatus(LatLng latLng,float zoomLevel){
        animateMapStatus(latLng,zoomLevel,DEFAULT_ANIMATION_DURATIONS);
    }

    public void animateMapStatus(Coordinate coordinate,float zoomLevel, int animateTime){
        animateMapStatus(new LatLng(coordinate.getLatitude(),coordinate.getLongitude()),zoomLevel,animateTime);
    }

    public void animateMapStatus(LatLng latLng, float zoomLevel, int animateTime) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, zoomLevel);
        mBaiduMap.animateMapStatus(update, animateTime);
    }

    /**
     * The overlay is removed before its data is replaced, so drawing the same overlay again
     * replaces the old line and does not stack a second copy.
     */
    public void drawSubwayLine(BusLineResult busLineResult,BusLineOverlay busLineOverlay){
        if(busLineResult!=null && busLineOverlay!=null) {
            busLineOverlay.removeFromMap();
            busLineOverlay.setData(busLineResult);
            busLineOverlay.addToMap();
        }
    }

    public void addStationIcons(BusLineResult busLineResult,BusLineOverlay busLineOverlay,Context context){
        if(busLineResult!=null && busLineOverlay!=null){
            // Station markers are added straight to the map and are not tracked in mMarkersMap.
            // Only clear() or showMarkers removes them.
            List<OverlayOptions> options = busLineOverlay.getStationOverlayOptions(context,busLineResult);
            for(OverlayOptions option:options){
                mBaiduMap.addOverlay(option);
            }
        }
    }

    /**
     * Converts screen pixels through the map's current projection. The result is therefore only
     * correct while the map shows the same view as when the points were captured.
     */
    public List<LatLng> convertPointToLatLng(List<Point> points){
        //算出地理位置
        List<LatLng> list = new ArrayList<>();
        for(Point point:points){
            list.add(mBaiduMap.getProjection().fromScreenLocation(point));
        }
        return list;
    }

    /**
     * Fewer than one point returns at once. Otherwise the screen path is turned into map
     * coordinates, drawn as a polygon overlay, and the camera is fitted to the path's bounding
     * box.
     */
    public void addPaintIntoMap(List<Point> points){

        if(CollectionUtil.isEmpty(points)){
            return;
        }
        PaintCircleOverlay paintCircleOverlay = new PaintCircleOverlay(mBaiduMap);
        List<LatLng> latLngs = convertPointToLatLng(points);

        paintCircleOverlay.setData(latLngs);
        paintCircleOverlay.addToMap();

        paintCircleOverlay.zoomToSpanList(getBoundLatLng(latLngs));
    }

    /**
     * The points should be the LatLng outline of a painted area, for example from
     * convertPointToLatLng, and are treated as a closed polygon.
     */
    public boolean isInPaintArea(List<LatLng> points,LatLng point){
        return SpatialRelationUtil.isPolygonContainsPoint(points, point);
    }

    /**
     * Reduces the points to the two corners of their bounding box. For (31.2,121.4), (31.3,121.5)
     * and (31.25,121.45), leftTop is (31.3,121.4) and rightBottom is (31.2,121.5). An empty or
     * null list gives null.
     */
    private List<LatLng> getBoundLatLng(List<LatLng> points){
        if(CollectionUtil.isEmpty(points)){
            return null;
        }

        List<LatLng> bound = new ArrayList<>();
        LJMapBound ljMapBound = MapBoundUtil.getBoundFromLatLng(points);
        LatLng leftTop = new LatLng(ljMapBound.getMaxLatitude(), ljMapBound.getMinLongitude());
        LatLng rightBottom = new LatLng(ljMapBound.getMinLatitude(), ljMapBound.getMaxLongitude());

        bound.add(leftTop);
        bound.add(rightBottom);
        return bound;

    }

    public void clear(){
        // This removes every overlay but leaves mMarkersMap as it is, so getSelectedMarker can
        // still return markers drawn before the clear.
        mBaiduMap.clear();
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        mLocClient.start();
    }

    public void onPause() {
        mBaiduMapView.onPause();
    }

    public void onResume() {
        mBaiduMapView.onResume();
    }

    /**
     * Location is stopped and the location layer is turned off before the MapView is destroyed.
     * Nulling the MapView afterwards is what isMapDestroy checks.
     */
    public void onDestroy() {
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        if (mBaiduMapView != null) {
            mBaiduMapView.onDestroy();
            mBaiduMapView = null;
        }
    }

    public boolean isMapDestroy(){
        return mBaiduMapView == null;
    }

}
