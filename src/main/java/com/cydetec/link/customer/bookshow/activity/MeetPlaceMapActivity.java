/*
 * Opens a screen that shows the given meeting places as markers on a map hosted in
 * MeetPlaceMapFragment.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.utils.map.MapMarkerItem;
import com.cydetec.link.customer.common.utils.map.MeetPlaceMapFragment;

import java.util.ArrayList;

public class MeetPlaceMapActivity extends BaseActivity {

    private MeetPlaceMapFragment mapFragment;

    /**
     * Callers pass the markers here; the list travels as a Serializable extra under "data", the
     * key onCreate reads back before handing the markers to the fragment.
     */
    public static void startActivity(Context activity, ArrayList<MapMarkerItem> markerItems) {
        Intent intent = new Intent(activity, MeetPlaceMapActivity.class);
        intent.putExtra("data", markerItems);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_map_meet_place);
        mapFragment = MeetPlaceMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment, "map_fragment").commit();
        ArrayList<MapMarkerItem> markerItems = (ArrayList<MapMarkerItem>) getIntent().getSerializableExtra("data");
        mapFragment.notifyMarkers(markerItems);
    }

}
