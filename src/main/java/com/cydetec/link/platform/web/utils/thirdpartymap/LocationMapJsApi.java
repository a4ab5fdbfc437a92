/*
 * Opens a third-party map app with a route to a place that a query-string URL gives by coordinates
 * or by name. showLocationMapWindow reads longitude, latitude, priority, destination and mode from
 * the URL. It keeps the coordinates only when priority is "1", then builds either a coordinate
 * popup or a destination-search popup, once a suitable map app is found installed. The popup calls
 * back into openBaiduMap, openTencent or openGaoDeMap, which each build that app's route URI.
 * checkMapAppsValid is shared with the popup, so the apps checked here are the ones the popup
 * lists.
 */
package com.cydetec.link.platform.web.utils.thirdpartymap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ToastUtilWrapper;

/**
 * @des 弹出地图选择器相关api
 */

public class LocationMapJsApi {

    /**
     * Sent as the referer parameter of the Tencent route URI.
     */
    private static final String TENCENT_KEY = "YOUR_TENCENT_MAP_KEY";

    /**
     * 设置目的地
     */
    private static final String DESTINATION = "destination";
    /**
     * 设置交通方式
     */
    private static final String MODE = "mode";

    /**
     * 弹出第三方地图列表弹窗
     *
     * @param url      : 携带经纬度、目的地、交通方式等参数的链接
     * @param activity : 弹窗所在页面
     */
    public static void showLocationMapWindow(String url, Activity activity) {
        Uri uri = Uri.parse(url);
        if (uri == null || activity == null || activity.isFinishing() || activity.getWindow() == null) {
            ToastUtilWrapper.toast("参数不合法");
            return;
        }
        String longitude = uri.getQueryParameter("longitude");
        String latitude = uri.getQueryParameter("latitude");
        String priority = uri.getQueryParameter("priority");
        String destination = uri.getQueryParameter(DESTINATION);
        // Coordinates count only when priority is exactly "1". For example,
        // priority=0&longitude=116.4&latitude=39.9&destination=X drops the coordinates and takes
        // the destination branch; with no destination as well, the call ends at the
        // invalid-parameter toast.
        if (!TextUtils.equals("1", priority)) {
            longitude = null;
            latitude = null;
        }
        String mode = uri.getQueryParameter(MODE);
        if (!isValidParams(longitude, latitude, destination)) {
            ToastUtilWrapper.toast("参数不合法");
            return;
        }


        // Coordinates are parsed only when both are non-empty; a non-numeric value is reported
        // as an invalid parameter.
        if (isValidCoordinate(longitude, latitude)) {
            double lon;
            double lat;
            try {
                lon = Double.parseDouble(longitude);
                lat = Double.parseDouble(latitude);
            } catch (NumberFormatException e) {
                ToastUtilWrapper.toast("参数不合法");
                return;
            }
            // Any installed MapEnum app qualifies here, since a coordinate popup lists all
            // installed apps.
            if (existThirdPartyMap(activity, false)) {
                new ThirdPartyMapPopupWindow.Builder(lat, lon, activity)
                        .setDestination(destination)
                        .setMode(mode)
                        .build().show(activity.getWindow().getDecorView());
            } else {
                ToastUtilWrapper.toast("请先安装地图软件");
            }
        } else if (!TextUtils.isEmpty(destination)) {
            // Only apps whose MapEnum entry supports destination search qualify, matching what a
            // destination popup will list.
            if (existThirdPartyMap(activity, true)) {
                new ThirdPartyMapPopupWindow.Builder(destination, activity)
                        .setMode(mode)
                        .build().show(activity.getWindow().getDecorView());
            } else {
                ToastUtilWrapper.toast("请先安装地图软件");
            }
        } else {
            ToastUtilWrapper.toast("参数不合法");
        }
    }

    /**
     * 本地是否存在第三方地图
     *
     * @param context         上下文对象
     * @param supportDestList 是否需要判断地图的目的地搜索功能是否可用
     * @return true：存在 false：不存在
     */
    private static boolean existThirdPartyMap(Context context, boolean supportDestList) {
        // Stops at the first match, so the order of MapEnum does not change the result.
        for (ThirdPartyMapPopupWindow.MapEnum mapEnum : ThirdPartyMapPopupWindow.MapEnum.values()) {
            if (checkMapAppsValid(context, mapEnum.packageName, supportDestList)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An app counts when it is installed and, if checkDestination is set, its MapEnum entry allows
     * destination search; a package not in MapEnum then gives false.
     */
    public static boolean checkMapAppsValid(Context context, String packageName, boolean checkDestination) {
        if (checkMapAppsIsExist(context, packageName)) {//判断地图是否安装
            if (checkDestination) {
                return ThirdPartyMapPopupWindow.MapEnum.supportDestination(packageName);//判断地图是否支持目的地检索
            }
            return true;
        }
        return false;
    }

    /**
     * 经度，纬度都不为空
     *
     * @param longitude : 经度
     * @param latitude  : 纬度
     * @return true合法，false不合法
     */
    private static boolean isValidCoordinate(String longitude, String latitude) {
        // Null and empty both count as missing.
        return !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude);
    }

    /**
     * 是否包含了足够的参数
     *
     * @param longitude   : 经度
     * @param latitude    : 纬度
     * @param destination : 终点
     * @return true合法，false不合法
     */
    private static boolean isValidParams(String longitude, String latitude, String destination) {
        return isValidCoordinate(longitude, latitude) || !TextUtils.isEmpty(destination);
    }

    /**
     * 启动腾讯地图
     *
     * @param context     : 上下文对象
     * @param destination : 目的地名称
     */
    public static void openTencent(Context context, Double latitude, Double longitude, String destination, String mode) {
        Intent intent = new Intent(Intent.ACTION_VIEW); // 路径规划
        // Unlike the other launchers, this one unboxes latitude and longitude without a null
        // check. It is reached only from coordinate popups, because the Tencent entry is marked as
        // not supporting destination search and is left out of destination popups. The converted
        // index 0 then index 1 are written as tocoord.
        double[] bd_gcj = calBD09toGCJ02(latitude, longitude);
        // The destination is URL encoded; the key is joined in as is.
        intent.setData(Uri.parse("qqmap://map/routeplan?from=我的位置" + "&fromcoord="
                + "CurrentLocation&to=" + Uri.encode(destination) + "&tocoord="
                + bd_gcj[0] + "," + bd_gcj[1] + "&type=" + LocationMapMode.TencentMode.getTencentMode(mode)
                + "&referer=" + TENCENT_KEY));
        context.startActivity(intent);
    }


    /**
     * 启动高德地图
     *
     * @param context     : 上下文对象
     * @param latitude    : 纬度
     * @param longitude   : 经度
     * @param destination : 目的地名称
     */
    public static void openGaoDeMap(Context context, Double latitude, Double longitude, String destination, String mode) {
        boolean flag = false;
        String latlon = "";
        // Destination coordinates are added only when both are non-null; otherwise Gaode plans the
        // route by the encoded dname alone.
        if (latitude != null && longitude != null) {
            flag = true;
        }
        if (flag) {
            double[] bd_gcj = calBD09toGCJ02(latitude, longitude); // 终点坐标由百度坐标转换为高德坐标
            latlon = "&dlat=" + bd_gcj[0] + "&dlon=" + bd_gcj[1];
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage("com.autonavi.minimap");        //此包名为高德地图
        intent.addCategory("android.intent.category.DEFAULT");
        // The t value comes from LocationMapMode.GaodeMode for the mode, which the popup has
        // already defaulted, and sourceApplication is this app's package name.
        intent.setData(Uri.parse("amapuri://route/plan/?sourceApplication=" + getPackageName() + "&sname=我的位置" + latlon + "&dname=" + Uri.encode(destination) + "&dev=0&m=0&t=" + LocationMapMode.GaodeMode.getGaodeMode(mode)));
        context.startActivity(intent);
    }


    /**
     * 启动百度地图
     *
     * @param context     : 上下文对象
     * @param latitude    ： 纬度
     * @param longitude   ：经度
     * @param destination : 目的地名称
     */
    public static void openBaiduMap(Context context, Double latitude, Double longitude, String destination, String mode) {
        String param = "&destination=" + Uri.encode(destination);
        // Baidu gets the coordinates unconverted, joined to the name as name:<encoded
        // name>|latlng:lat,lng; without both coordinates only the encoded name is sent.
        if (latitude != null && longitude != null) {
            param = "&destination=name:" + Uri.encode(destination) + "|latlng:" + latitude + "," + longitude;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&coord_type= bd09ll" + param + "&mode=" + LocationMapMode.BaiduMode.getBaiduMode(mode) + "&src=" + getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 检查地图APP是否被安装
     */
    public static boolean checkMapAppsIsExist(Context context, String packageName) {
        // getPackageInfo throws for a package that is not installed; the catch turns that into a
        // false result.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 转换BD坐标为GC02
     *
     * @param lat 纬度
     * @param lon 经度
     */
    public static double[] calBD09toGCJ02(Double lat, Double lon) {
        // Both boxed arguments must be non-null. The point is shifted, its distance and angle from
        // the origin get small sine and cosine corrections, and it is projected back. Index 0
        // comes from the sine term (latitude) and index 1 from the cosine term (longitude), which
        // is the order both callers read.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double[] gg_lng_lat = new double[2];
        gg_lng_lat[0] = z * Math.sin(theta);
        gg_lng_lat[1] = z * Math.cos(theta);
        return gg_lng_lat;
    }

    /**
     * 获取当前包名
     */
    private static String getPackageName() {
        // Uses the context held by LibConfig, not the caller's context.
        return LibConfig.getContext().getApplicationContext().getPackageName();
    }

}
