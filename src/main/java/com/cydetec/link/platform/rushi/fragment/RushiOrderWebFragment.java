/*
 * Hosts an order web page and turns the page's openNaviMap link into route navigation in an
 * installed map app. doActionWithUrlInNative parses the destination into mEnd and, when a network
 * is available, initLocation starts a Baidu location request. MyLocationListener stores the
 * device's fix in mStart, stops the client and posts to the static MapHandler, whose handleMessage
 * calls goToMap. goToMap picks the first installed app in BAIDU_PKG, GAODE_PKG, TX_PKG order and
 * converts both points out of BD-09 for the latter two. onDestroyView stops the client, clears
 * pending messages and drops both the handler and the client.
 */
package com.cydetec.link.platform.rushi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.handler.HandlerWrapper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.LocationUtils;
import com.cydetec.link.platform.rushi.model.MapUrlInfoVo;
import com.cydetec.link.platform.web.CommonWebViewFragment;

import java.math.BigDecimal;

/**
 * H5页面
 */
public class RushiOrderWebFragment extends CommonWebViewFragment {

    /**
     * Static, so it outlives any one fragment; getHandler rebuilds it when its weak target is
     * gone or is another fragment, and onDestroyView clears it.
     */
    private static MapHandler mHanler;
    /**
     * Origin: the device's fix, requested as bd09ll and named by rs_order_mylocation, set by
     * MyLocationListener before navigation is posted.
     */
    private LocationUtils mStart;
    /**
     * Destination parsed from the openNaviMap link; goToMap reads it together with mStart, and for
     * GAODE_PKG and TX_PKG both are overwritten with converted coordinates.
     */
    private LocationUtils mEnd;

    /**
     * Nulled in onDestroyView; every creation, here or in initLocation, registers mListener on the
     * new client.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener mListener = new MyLocationListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationClient = new LocationClient(getContext());
        mLocationClient.registerLocationListener(mListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseRightButtonBean bean = new BaseRightButtonBean();
        bean.drawable = getResources().getDrawable(R.drawable.icon_zhuye);
        bean.action = new Runnable() {
            @Override
            public void run() {
            }
        };
        addRightButton(bean, true);
    }

    private void goToMap() {
        Intent intentMap = new Intent();
        // The BAIDU_PKG app takes BD-09 directly, so the bd09ll fix and the page's coordinates go
        // in unconverted as "lat,lng".
        if (checkMapAppsIsExist(getContext(), MapUrlInfoVo.BAIDU_PKG)) {
            intentMap.setData(Uri.parse(MapUrlInfoVo.BAIDU_HEAD + MapUrlInfoVo.BAIDU_ORIGIN + mStart.getLatitude() + "," + mStart.getLongitude() + MapUrlInfoVo.BAIDU_DESTINATION + mEnd.getLatitude() + "," + mEnd.getLongitude() + MapUrlInfoVo.BAIDU_MODE));
            startActivity(intentMap);
        } else if (checkMapAppsIsExist(getContext(), MapUrlInfoVo.GAODE_PKG)) {
            // Converts mStart and mEnd in place, so after this call both objects hold the
            // converted values.
            BD09ToGCJ02(mStart,mEnd);
            intentMap.setAction("android.intent.action.VIEW");
            intentMap.setPackage("com.autonavi.minimap");
            intentMap.addCategory("android.intent.category.DEFAULT");


            // Names are URI-encoded because they are free text inside the query; coordinates are
            // appended through double-to-string concatenation.
            intentMap.setData(Uri.parse(MapUrlInfoVo.GAODE_HEAD + MapUrlInfoVo.GAODE_SLAT + mStart.getLatitude() + MapUrlInfoVo.GAODE_SLON + mStart.getLongitude() + MapUrlInfoVo.GAODE_SNAME + Uri.encode(mStart.getName()) + MapUrlInfoVo.GAODE_DLAT + mEnd.getLatitude() + MapUrlInfoVo.GAODE_DLON + mEnd.getLongitude() + MapUrlInfoVo.GAODE_DNAME + Uri.encode(mEnd.getName()) + MapUrlInfoVo.GAODE_MODE));
            startActivity(intentMap);
        } else if (checkMapAppsIsExist(getContext(), MapUrlInfoVo.TX_PKG)){
            BD09ToGCJ02(mStart,mEnd);
            intentMap.setData(Uri.parse(MapUrlInfoVo.TX_HEAD + MapUrlInfoVo.TX_FROM + Uri.encode(mStart.getName()) + MapUrlInfoVo.TX_FROMCOORD + mStart.getLatitude() + "," + mStart.getLongitude() + MapUrlInfoVo.TX_TO + Uri.encode(mEnd.getName()) + MapUrlInfoVo.TX_TOCOORD + mEnd.getLatitude() + "," + mEnd.getLongitude() + MapUrlInfoVo.TX_END));
            startActivity(intentMap);
        } else {
            // None of the three packages is installed, so only an error dialog is shown.
            DialogUtils.showDialog(getActivity(), getResources().getString(R.string.error_no_map));
        }
    }

    private boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not installed; the exception is logged,
            // packageInfo stays null and the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            Logg.e("CommonWebViewFragment", Log.getStackTraceString(e));
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    private static void BD09ToGCJ02(LocationUtils start, LocationUtils end)  {
        // LatLng takes latitude first; both points go through the same conversion before either is
        // written back.
        LatLng latLngStart = new LatLng(start.getLatitude(), start.getLongitude());
        LatLng latLngStartDes = convertBaiduToGPS(latLngStart);
        LatLng latLngEnd = new LatLng(end.getLatitude(), end.getLongitude());
        LatLng latLngEndDes = convertBaiduToGPS(latLngEnd);
        start.setLatitude(latLngStartDes.latitude);
        start.setLongitude(latLngStartDes.longitude);
        end.setLatitude(latLngEndDes.latitude);
        end.setLongitude(latLngEndDes.longitude);
    }

    /**
     * Approximate inverse: the converter maps GCJ-02 (COMMON) to BD-09 only, so the offset from
     * treating the input as GCJ-02 is subtracted once. Going from s to d gives 2s − d. Example:
     * s = 39.915 and d = 39.921 give 39.909. Results are rounded half-up to 6 decimals.
     */
    private static LatLng convertBaiduToGPS(LatLng sourceLatLng) {
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();

        double latitude = sourceLatLng.latitude*2 - desLatLng.latitude;
        double longitude = sourceLatLng.longitude*2 - desLatLng.longitude;
        BigDecimal bdLatitude = new BigDecimal(latitude).setScale(6, BigDecimal.ROUND_HALF_UP);
        BigDecimal bdLongitude = new BigDecimal(longitude).setScale(6, BigDecimal.ROUND_HALF_UP);
        return new LatLng (bdLatitude.doubleValue(), bdLongitude.doubleValue());
    }

    /**
     * 初始化、定位
     */
    private void initLocation() {
        final LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度,默认值gcj02
        option.setCoorType("bd09ll");
        // 需要地址信息
        option.setIsNeedAddress(true);
        // 设置是否使用gps
        option.setOpenGps(true);
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(false);
        // 可选，是否需要位置描述信息
        option.setIsNeedLocationDescribe(true);
        // 可选，是否需要周边POI信息，默认为不需要
        option.setIsNeedLocationPoiList(true);
        // 可选，定位SDK内部是一个Service，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程
        option.setIgnoreKillProcess(false);
        // 可选，设置是否收集CRASH信息，默认收集
        option.SetIgnoreCacheException(false);
        // 可选，过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        // onDestroyView nulls the client, and a recreated view does not rerun onCreate, so a fresh
        // client is built and registered here.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getContext());
            mLocationClient.registerLocationListener(mListener);
        }
        mLocationClient.setLocOption(option);
        // Fixes arrive in MyLocationListener, which stops the client after a rejected fix or after
        // an accepted one while the fragment is still added.
        mLocationClient.start();
    }

    @Override
    protected void doActionWithUrlInNative(String s) {
        // An empty link from the page is treated as bad server data and nothing else happens.
        if (TextUtils.isEmpty(s)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.pl_server_data_abnormal));
            return;
        }
        // Only links with this prefix are handled here; every other link goes to the base class.
        if (s.startsWith("lianjiaatom://openNaviMap")) {
            Uri uri = Uri.parse(s);
            mEnd = new LocationUtils();
            mEnd.setName(uri.getQueryParameter(MapUrlInfoVo.DESTINATION));
            // Double.valueOf throws on a missing parameter (null) or non-numeric text; either case
            // toasts and returns before any location request.
            try {
                mEnd.setLongitude(Double.valueOf(uri.getQueryParameter(MapUrlInfoVo.LONGITUDE)));
                mEnd.setLatitude(Double.valueOf(uri.getQueryParameter(MapUrlInfoVo.LATITUDE)));
            } catch (Exception e) {
                ToastUtilWrapper.toast(UIUtils.getString(R.string.pl_coordinate_invalid));
                return;
            }
            // Location is only requested with a network; without one nothing starts and mStart
            // keeps whatever it held before.
            if (NetworkUtil.isConnected(getContext())) {
                initLocation();
            } else {
                ToastUtilWrapper.toast(R.string.error_no_net);
            }
        } else {
            super.doActionWithUrlInNative(s);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        // Clears queued navigation messages so goToMap does not run after the view is destroyed;
        // the static reference is dropped afterwards.
        getHandler().removeCallbacksAndMessages(null);
        mHanler = null;
        if (null != mLocationClient) {
            // Unregisters the listener and drops the client; initLocation builds a new one if the
            // view comes back.
            mLocationClient.unRegisterLocationListener(mListener);
            mLocationClient = null;
        }
    }

    /**
     * Reuses the static handler only while it still points at this fragment.
     */
    private MapHandler getHandler() {
        if (mHanler == null || mHanler.getView() != this) {
            mHanler = new MapHandler(this);
        }
        return mHanler;
    }

    private static final class MapHandler extends HandlerWrapper<RushiOrderWebFragment> {

        public MapHandler(RushiOrderWebFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; any message triggers navigation, but only while
            // getView still returns the fragment and it still has a context.
            RushiOrderWebFragment fragment = getView();
            if (null != fragment && null != fragment.getContext()) {
                fragment.goToMap();
            }
        }
    }

    private class MyLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS, network, offline and cached results count as fixes; any other type stops
            // the client without navigating.
            int locType = bdLocation.getLocType();
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                if (mLocationClient != null) {
                    mLocationClient.stop();
                }
                return;
            }
            // Stored before the attach check, so mStart is updated even when navigation is then
            // skipped.
            mStart = new LocationUtils(bdLocation.getLongitude(), bdLocation.getLatitude(), getResources().getString(R.string.rs_order_mylocation));
            if(isDetached() || !isAdded()){
                return;
            }
            // Stopping here keeps later fixes from posting more messages; the empty message makes
            // MapHandler run goToMap.
            mLocationClient.stop();
            getHandler().sendEmptyMessage(0);
        }
    }

}
