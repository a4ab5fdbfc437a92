/*
 * Wraps one Baidu MapView built with the compass, scale, zoom buttons, tilt and rotation turned
 * off, and exposes its BaiduMap and projection. Listeners of the ljmap package are adapted onto
 * BaiduMap callbacks, which turn LatLng, MapStatus and MapPoi into Coordinate, LJMapStatus and
 * LJMapPoi. Surrounding points are drawn as markers tracked in mAroundMarkers, so each new set
 * replaces the last. initLocation starts a LocationClient that reports until one fix arrives; the
 * owner forwards onResume, onPause and onDestroy so the MapView and the client follow its
 * lifecycle.
 */
package com.cydetec.guideroom.basiclib.ljmap.view;

import android.content.Context;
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.guideroom.basiclib.ljmap.bean.LJMapStatus;
import com.cydetec.guideroom.basiclib.ljmap.bean.LJMarker;
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMapClickListener;
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMapLoadedCallback;
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMapStatusChangeListener;
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMarkerClickListener;
import com.cydetec.guideroom.utils.LocationDialogUtil;
import com.cydetec.link.house.map.bean.LJMapPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide room's map: a Baidu MapView (getRealMapView, to be added to a container) with the
 * community's surrounding points as markers, the user's location and camera moves.
 */
public class LJMapView {

    /**
     * Duration in milliseconds of every camera animation started by this class.
     */
    private static final int DEFAULT_ANIMATION_DURATIONS = 200;

    private final Context mContext;
    private final MapView mBaiduMapView;
    private final BaiduMap mBaiduMap;
    /**
     * Started by initLocation; stopped after the first fix and again in onDestroy.
     */
    private final LocationClient mLocClient;
    /**
     * The markers that showAroundResblock put on the map.
     */
    private final List<Marker> mAroundMarkers = new ArrayList<>();
    /**
     * Set once the location dialog has been shown, so later failed reports don't open it again; it
     * is never reset.
     */
    private boolean mIsShowed = false;

    public LJMapView(Context context) {
        // The controls and the tilt and rotate gestures are switched off when the MapView is
        // built.
        BaiduMapOptions options = new BaiduMapOptions()
                .compassEnabled(false)
                .scaleControlEnabled(false)
                .zoomControlsEnabled(false)
                .overlookingGesturesEnabled(false)
                .rotateGesturesEnabled(false);
        mContext = context;
        mBaiduMapView = new MapView(context, options);
        mBaiduMap = mBaiduMapView.getMap();
        mLocClient = new LocationClient(context);
    }

    /**
     * The MapView's edges in pixels within its parent; MapBoundUtil projects them as screen points
     * to find the visible area.
     */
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

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    /**
     * MapBoundUtil.getBound checks this result for null before using it.
     */
    public final Projection getBaiduProjection() {
        return mBaiduMap.getProjection();
    }

    public float getCurrentMapLevel() {
        return mBaiduMap.getMapStatus().zoom;
    }

    public BitmapDescriptor getBitmapDescriptor(View view) {
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Shows the markers instead of those shown before; each keeps its list position as zIndex and
     * its id as title (given back to the marker click listener) and learns its Baidu marker.
     */
    public void showAroundResblock(List<LJMarker> ljMarkers) {
        // The old markers are removed first, so a null or empty list just clears them.
        clearAroundResblock();
        if (ljMarkers == null) {
            return;
        }
        // i counts every entry, skipped ones included, so each zIndex equals the entry's index in
        // the list: for [a, b without a view, c], c gets zIndex 2.
        int i = 0;
        for (LJMarker ljMarker : ljMarkers) {
            // An entry without a view or a position gets no marker, and its Baidu marker is left
            // as it was.
            if (ljMarker.getView() == null || ljMarker.getPos() == null) {
                i++;
                continue;
            }
            MarkerOptions option = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(ljMarker.getView()))
                    .position(ljMarker.getBaiduPos())
                    .zIndex(i++)
                    .title(ljMarker.getId());
            // addOverlay returns an Overlay; the cast holds because MarkerOptions were passed.
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
            ljMarker.setBaiduMarker(marker);
            mAroundMarkers.add(marker);
        }
    }

    public void clearAroundResblock() {
        // Only markers added by showAroundResblock are removed; other overlays on the BaiduMap
        // stay.
        for (Marker marker : mAroundMarkers) {
            marker.remove();
        }
        mAroundMarkers.clear();
    }

    /**
     * This map view opens no info window, so there is none to hide.
     */
    public void hideInfoWindow() {
    }

    public final void setOnMarkerClickListener(final OnLJMarkerClickListener listener) {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (listener != null) {
                    // The zIndex and title set in showAroundResblock come back as the list
                    // position and the marker id.
                    listener.onMarkerClick(marker, marker.getZIndex(), marker.getTitle());
                }
                // The tap is reported as not consumed.
                return false;
            }
        });
    }

    public final void setOnMapLoadedCallback(final OnLJMapLoadedCallback callback) {
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                callback.onMapLoaded();
            }
        });
    }

    public final void setOnMapStatusChangeListener(final OnLJMapStatusChangeListener listener) {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                // Each callback wraps the Baidu status in a new LJMapStatus.
                listener.onMapStatusChangeStart(new LJMapStatus(status));
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
                // The reason code is passed through unchanged.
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

    public void setOnLJMapClickListener(final OnLJMapClickListener onLJMapClickListener) {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only the latitude and longitude are carried into the Coordinate.
                onLJMapClickListener.onMapClick(new Coordinate(latLng.latitude, latLng.longitude));
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // The tapped map point is copied field by field (uid, name, position) into an
                // LJMapPoi.
                LJMapPoi ljMapPoi = new LJMapPoi();
                ljMapPoi.setUid(mapPoi.getUid());
                ljMapPoi.setName(mapPoi.getName());
                ljMapPoi.setCoordinate(new Coordinate(mapPoi.getPosition().latitude, mapPoi.getPosition().longitude));
                onLJMapClickListener.onMapPoiClick(ljMapPoi);
            }
        });
    }

    /**
     * Shows the user's location on the map once; a failed location asks to turn it on (once).
     */
    public void initLocation() {
        // Turns on the map's own location layer before any fix arrives.
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null report counts as type 0, which matches none of the accepted types, so it
                // is neither shown nor a reason for the dialog.
                int locType = location == null ? 0 : location.getLocType();
                // Only GPS, network, offline and cached fixes count as a location; any other type
                // code is a failure.
                boolean located = locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                        || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation;
                // A failed report that isn't null opens the dialog only the first time; two
                // failures in a row open it once.
                if (location != null && !located && !mIsShowed) {
                    LocationDialogUtil.showMapDialog(mContext);
                    mIsShowed = true;
                }
                if (located) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                    // Stopping after the first fix makes this a single location even though the
                    // scan span repeats.
                    mLocClient.stop();
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's own latitude and longitude system, the one this map uses, so the fix
        // is used without conversion.
        option.setCoorType("bd09ll");
        // Reports come every 1000 ms until the client is stopped, so a failed location is tried
        // again each second.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Moves the camera to the coordinate at the zoom level; without a coordinate nothing moves.
     */
    public void animateMapStatus(Coordinate coordinate, float zoomLevel) {
        if (coordinate == null) {
            return;
        }
        // Moves and zooms in one animation lasting DEFAULT_ANIMATION_DURATIONS milliseconds.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(coordinate.getLatitude(), coordinate.getLongitude()), zoomLevel), DEFAULT_ANIMATION_DURATIONS);
    }

    /**
     * Moves the camera so that all points show inside the map less the given paddings (pixels):
     * centred on them, at the closest zoom at which their span fits.
     */
    public void zoomNearbyPointsToCenter(List<LatLng> points, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (points == null || points.isEmpty()) {
            return;
        }
        // The start values lie at the opposite extremes, so the first point sets all four bounds.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        int width = mBaiduMapView.getWidth();
        int height = mBaiduMapView.getHeight();
        // fraction is the share of the map left inside the paddings, the smaller of width and
        // height. Before layout (size 0) it stays 1 and the paddings are ignored. Example: width
        // 1000 with 100 on each side gives 0.8; height 2000 with bottom padding 1000 gives 0.5, so
        // 0.5 is used.
        float fraction = 1f;
        if (width > 0 && height > 0) {
            fraction = Math.min((float) (width - paddingLeft - paddingRight) / width,
                    (float) (height - paddingTop - paddingBottom) / height);
            // The floor of 0.1 keeps paddings as large as the map from giving zero or a negative
            // fraction, which the logarithm below cannot take.
            fraction = Math.max(0.1f, fraction);
        }
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // zoom is log2(360 × fraction / span): one level for each halving of the span, which is
        // the larger of the latitude and longitude spans. A single point (span 0) gets 18.
        // Example: span 0.01 and fraction 0.5 give log2(18000), about 14.1.
        float zoom = span <= 0 ? 18f : (float) (Math.log(360.0 * fraction / span) / Math.log(2));
        // The level is clamped to between 3 and 21.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, Math.max(3f, Math.min(21f, zoom))),
                DEFAULT_ANIMATION_DURATIONS);
    }

    public void onResume() {
        mBaiduMapView.onResume();
    }

    public void onPause() {
        mBaiduMapView.onPause();
    }

    public void onDestroy() {
        // Location updates are stopped here too, in case no fix arrived to stop them earlier.
        mLocClient.stop();
        mBaiduMapView.onDestroy();
    }
}
