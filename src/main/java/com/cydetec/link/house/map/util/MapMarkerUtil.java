/*
 * Inflates marker views for the house map. The "community" group type gets the label layout and
 * every other type gets the bubble with a formatted count. The plain and selected community labels
 * share one helper and differ only in layout. Each call inflates a new view with no parent.
 */
package com.cydetec.link.house.map.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.MapSearchResult;

/**
 * Marker views of the second-hand house map: a round bubble (name and house count) for district
 * and bizcircle points, a label (name and description, e.g. the average price) for communities,
 * highlighted when selected.
 */
public class MapMarkerUtil {

    private static final String GROUP_TYPE_COMMUNITY = "community";

    public static View getMarkerView(Context context, String groupType, MapSearchResult.PoiDetailBean poi) {
        // With the constant on the left, a null groupType falls through to the bubble instead of
        // throwing.
        if (GROUP_TYPE_COMMUNITY.equals(groupType)) {
            return getCommunityMarkerView(context, poi);
        }
        // There is no parent, so the view is built detached and the layout root's own layout
        // params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.house_map_marker_bubble, null);
        ((TextView) view.findViewById(R.id.tv_marker_name)).setText(poi.getName());
        ((TextView) view.findViewById(R.id.tv_marker_count)).setText(
                context.getString(R.string.house_map_marker_count, poi.getCount()));
        return view;
    }

    public static View getCommunityMarkerView(Context context, MapSearchResult.PoiDetailBean poi) {
        return getCommunityView(context, R.layout.house_map_marker_community, poi.getName(), poi.getDesc());
    }

    public static View getSelectedCommunityMarkerView(Context context, String name, String desc) {
        return getCommunityView(context, R.layout.house_map_marker_community_selected, name, desc);
    }

    /**
     * Both community layouts must contain tv_marker_name and tv_marker_desc. Otherwise
     * findViewById returns null and setText throws.
     */
    private static View getCommunityView(Context context, int layoutId, String name, String desc) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.tv_marker_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_marker_desc)).setText(desc);
        return view;
    }
}
