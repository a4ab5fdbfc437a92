/*
 * Helpers for the map screen that build community marker views for the Baidu map SDK, swap a
 * marker to its selected look, find a POI by id, list installed package names and classify delType
 * values. The marker path runs through getCommunityMarkerView, which inflates and fills a view,
 * then through getBitmapDescriptor, which turns that view into an icon.
 */
package com.cydetec.link.customer.bookshow.map.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.map.bean.MapMakerBeanResult;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    /**
     * Both levels are 17, so a district click and the default view use the same map level.
     */
    public static final float DISTRICT_CLICK_LEVEL = 17f;
    public static final float DEFAULT_MAP_LEVEL = 17f;

    public static View getCommunityMarkerView(Context context, MapMakerBeanResult.PoiDetailBean poiDetailBean) {
        return getCommunityMarkerView(context, poiDetailBean, false);
    }

    /**
     * 地图小区图标
     */
    public static View getCommunityMarkerView(Context context, MapMakerBeanResult.PoiDetailBean poiDetailBean, boolean isSelected) {
        View view = View.inflate(context, R.layout.cu_map_community_over_item, null);
        TextView name = view.findViewById(R.id.name);
        // Selected markers get the red background, and all others get the blue one.
        int resId = isSelected ? R.drawable.cu_bg_maker_red : R.drawable.cu_bg_maker_blue;
        view.findViewById(R.id.root).setBackgroundResource(resId);

        String nameStr = poiDetailBean.showText;
        SensitiveDataMonitor.monitor(nameStr);
        name.setText(nameStr);

        return view;
    }

    /**
     * bitmap描述
     */
    public static BitmapDescriptor getBitmapDescriptor(View view) {
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 选中marker状态活动
     */
    public static void setSelectedCommunityMarker(Context context, Marker marker, MapMakerBeanResult.PoiDetailBean poiDetailBean) {
        // Rebuilds the marker view with isSelected set to true and installs it as the icon; this
        // method does not reset other markers to blue.
        marker.setIcon(getBitmapDescriptor(getCommunityMarkerView(context, poiDetailBean, true)));
    }

    /**
     * 根据poiId获取item
     */
    public static MapMakerBeanResult.PoiDetailBean getPoiById(List<MapMakerBeanResult.PoiDetailBean> poiList, String poiId) {
        // Linear scan that returns the first POI whose id equals poiId, or null when none matches.
        // Each POI must have a non-null id.
        for (MapMakerBeanResult.PoiDetailBean item : poiList) {
            if (item.getId().equals(poiId)) {
                return item;
            }
        }
        return null;
    }

    public static List<String> getPackageNames(Context context) {
        // Flag 0 asks for basic package info only, and a null list yields an empty result instead
        // of null.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packages = new ArrayList<>();
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    /**
     * 定租写字楼相关的delType
     */
    public static boolean isDERentOffice(int delType) {
        // Covers delTypes 13 to 16 inclusive; for these types the banner adapter leaves out the
        // room layout.
        return (delType == 13 || delType == 14 || delType == 15 || delType == 16);
    }

}
