package com.cydetec.link.house.map.bean;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker to draw on the map: its id (the point id), its view and its position.
 */
public class LJMarker {

    private String id;
    private View view;
    private LatLng baiduPos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public LatLng getBaiduPos() {
        return baiduPos;
    }

    public void setPos(MapSearchResult.PoiDetailBean poi) {
        this.baiduPos = new LatLng(poi.getLatitude(), poi.getLongitude());
    }
}
