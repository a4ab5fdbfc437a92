/*
 * Supplies its OverlayManager base with marker options built from a list of MapMarkerItem set
 * through setPositionDatas. Items with a zero latitude or longitude are skipped. Each remaining
 * item gets an icon drawn from an inflated layout: a fixed meet-place layout, or a community
 * layout filled with the name and a count in parentheses. MeetPlaceMapFragment sets the list and
 * then calls the base class's add and zoom methods. Both click handlers here return false.
 */
package com.cydetec.link.customer.common.utils.map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;

import java.util.ArrayList;
import java.util.List;

public class MeetPlaceMarkerManager extends OverlayManager {
    private List<MapMarkerItem> positionDatas;
    /**
     * Used only to inflate the marker layouts.
     */
    private Context mContext;

    /**
     * 通过一个BaiduMap 对象构造<br>
     *
     * @param baiduMap
     */
    public MeetPlaceMarkerManager(BaiduMap baiduMap, Context context) {
        super(baiduMap);
        this.mContext = context;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Returns null rather than an empty list when there are no items; if every item is
        // skipped, the result is an empty list instead.
        List<OverlayOptions> markers = null;
        if (CollectionUtil.isNotEmpty(positionDatas)) {
            markers = new ArrayList<OverlayOptions>();
            for (MapMarkerItem data : positionDatas) {
                // One zero coordinate is enough to drop an item; for example (30.5, 0) gets no
                // marker.
                if (data.latitude == 0 || data.longitude == 0) {
                    continue;
                }
                markers.add(new MarkerOptions()
                        .position(data.getPosition())
                        .icon(getBitmapDescriptor(data)));
            }
        }
        return markers;
    }


    public BitmapDescriptor getBitmapDescriptor(MapMarkerItem data) {
        // A new view is inflated and turned into a bitmap for every marker, so the icons share
        // nothing.
        return BitmapDescriptorFactory.fromView(data.isMeetPlace ? getMeetPlaceMarkerView() : getCommunityMarkerView(data.meetPlace, data.num));
    }

    /**
     * 社区marker
     *
     * @param meetPlace 社区名
     * @param num       社区里的房源量
     */
    private View getCommunityMarkerView(String meetPlace, int num) {
        View markerView = View.inflate(mContext, R.layout.cu_map_marker_community, null);
        TextView house_name = markerView.findViewById(R.id.cu_house_name);
        TextView house_num = markerView.findViewById(R.id.cu_house_num);
        house_name.setText(meetPlace);
        // A num of 12 shows as "(12)".
        house_num.setText("(" + num + ")");
        return markerView;
    }

    private View getMeetPlaceMarkerView() {
        return View.inflate(mContext, R.layout.cu_map_marker_meet_place, null);
    }


    public void setPositionDatas(List<MapMarkerItem> datas) {
        // Keeps the caller's list itself, so later changes to it show up the next time marker
        // options are built.
        this.positionDatas = datas;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
