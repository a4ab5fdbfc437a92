/*
 * Hosts a Baidu MapView and draws MapMarkerItem markers on it through MeetPlaceMarkerManager.
 * Marker data can arrive before or after the map finishes loading. notifyMarkers always stores the
 * list but redraws only after loading, and onMapLoaded draws whatever list was stored last.
 * onResume and onPause are passed on to the MapView. onDestroyView destroys the map, drops the
 * manager and clears the flag, so the next initView starts again.
 */
package com.cydetec.link.customer.common.utils.map;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.link.customer.R;

import java.util.List;

/**
 * 地图模式
 */
public class MeetPlaceMapFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback {
    private MapView mMapView;
    private List<MapMarkerItem> datas;
    private MeetPlaceMarkerManager mMarkerManager;
    /**
     * Becomes true only after the first draw in onMapLoaded; until then notifyMarkers just stores
     * the list.
     */
    private boolean isLoaded = false;

    public static MeetPlaceMapFragment newInstance() {
        return new MeetPlaceMapFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_map;
    }


    /**
     * The marker manager is built again for each new view, so it always uses the current map.
     */
    @Override
    protected void initView(View view) {
        mMapView = view.findViewById(R.id.baidu_map);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        BaiduMap mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        if (mMarkerManager == null) {
            mMarkerManager = new MeetPlaceMarkerManager(mBaiduMap, getContext());
        }

    }

    //地图加载完成调用这个方法
    @Override
    public void onMapLoaded() {
        // If notifyMarkers has not been called yet, datas is null here and the manager produces no
        // markers.
        mMarkerManager.setPositionDatas(datas);
        mMarkerManager.addToMap();
        mMarkerManager.zoomToSpan();
        isLoaded = true;

    }


    public void notifyMarkers(List<MapMarkerItem> datas) {
        this.datas = datas;
        if (isLoaded) {
            // The previous markers are taken off the map before the new list is added, so repeated
            // updates do not pile up.
            mMarkerManager.removeFromMap();
            mMarkerManager.setPositionDatas(datas);
            mMarkerManager.addToMap();
            mMarkerManager.zoomToSpan();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes initView has run, since mMapView is used without a null check here.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // After this, a notifyMarkers call only stores the list, and the next view's onMapLoaded
        // draws it.
        mMarkerManager = null;
        isLoaded = false;
    }

}
