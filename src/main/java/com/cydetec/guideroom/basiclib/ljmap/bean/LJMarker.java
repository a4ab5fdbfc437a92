/*
 * Holds one map marker: its view, position, id, info, free tag, selection flag, vertical anchor
 * and the matching Baidu Marker. Fields are set one by one after the empty constructor; the
 * position can come from a Coordinate or from a search result point.
 */
package com.cydetec.guideroom.basiclib.ljmap.bean;

import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.link.house.map.bean.MapSearchResult;

public class LJMarker {
    private View mView;
    private Coordinate mPos;
    private String mId;
    private IMarkerInfo mMarkerInfo;
    private Object mTag;
    private boolean selected = false;  //设置是否选中
    /**
     * 0.5 puts the marker's vertical middle on its position.
     */
    public float anchorY = 0.5f;   //Marker 的纵向锚点
    public Marker baiduMaker;//对应的百度地图 Marker

    public LJMarker() {
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        this.mView = view;
    }

    public Coordinate getPos() {
        return mPos;
    }

    public void setPos(Coordinate pos) {
        this.mPos = pos;
    }

    public void setPos(MapSearchResult.PoiDetailBean poiDetailBean) {
        // Builds a new Coordinate from the bean, passing latitude and then longitude.
        this.mPos = new Coordinate(poiDetailBean.getLatitude(), poiDetailBean.getLongitude());

    }

    public void setSelected(boolean isSelect) {
        this.selected = isSelect;
    }

    public LatLng getBaiduPos() {
        // Makes a new LatLng on each call from the stored position, so setPos must be called first
        // or this throws NullPointerException.
        return new LatLng(mPos.getLatitude(), mPos.getLongitude());
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setMarkerInfo(IMarkerInfo markerInfo) {
        this.mMarkerInfo = markerInfo;
    }

    public IMarkerInfo getMarkerInfo() {
        return this.mMarkerInfo;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBaiduMarker(Marker baiduMarker) {
        this.baiduMaker = baiduMarker;
    }

}
