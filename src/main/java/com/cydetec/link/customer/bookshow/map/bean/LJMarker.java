/*
 * Holds one map bubble's view, position, id and building id. setPos copies the coordinates out of
 * a MapMakerBeanResult.PoiDetailBean, and getBaiduPos turns them into a LatLng for the map.
 */
package com.cydetec.link.customer.bookshow.map.bean;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A bubble to put on the showing-plan map: its view, position, id and the building it stands for.
 */
public class LJMarker {
    private View mView;
    private double mLatitude;
    private double mLongitude;
    private String mId;
    private long mBuildId;

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        this.mView = view;
    }

    /**
     * Only the coordinates are copied; the id and building id must be set through their own
     * setters.
     */
    public void setPos(MapMakerBeanResult.PoiDetailBean poiDetailBean) {
        this.mLatitude = poiDetailBean.latitude;
        this.mLongitude = poiDetailBean.longitude;
    }

    /**
     * A new LatLng is built on each call, and until setPos is called it is 0, 0.
     */
    public LatLng getBaiduPos() {
        return new LatLng(mLatitude, mLongitude);
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public long getBuildId() {
        return mBuildId;
    }

    public void setBuildId(long buildId) {
        this.mBuildId = buildId;
    }
}
