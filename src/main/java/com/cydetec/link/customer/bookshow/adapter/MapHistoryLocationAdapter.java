/*
 * Shows a list of map points of interest. Each row has a name, an address and a check mark on the
 * row whose name equals the current location string. The constructor and updateItems both copy the
 * given array into a linked list in reverse order. Count, item lookup, row binding and clicks all
 * read that list, not the array. setLocation only changes the string used for the check mark,
 * while updateItems also calls notifyDataSetChanged so rows are bound again. Row taps go to the
 * listener passed in, with the position and the item from the list.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.LinkedList;

public class MapHistoryLocationAdapter extends BaseAdapter {

    private Context context;

    private OnItemClickListener<PoiInfo> onItemClickListener;

    /**
     * Last array passed in; only translateQueueToList reads it, to rebuild poiInfoList.
     */
    private PoiInfo[] poiInfos;

    /**
     * Row order as shown on screen, rebuilt from poiInfos on construction and on every updateItems
     * call.
     */
    private LinkedList<PoiInfo> poiInfoList = new LinkedList<>();
    private String mLocation;

    public MapHistoryLocationAdapter(Context context, PoiInfo[] poiInfos, OnItemClickListener<PoiInfo>
            onItemClickListener, String mlocation) {
        this.context = context;
        this.poiInfos = poiInfos;
        this.onItemClickListener = onItemClickListener;
        mLocation = mlocation;
        translateQueueToList();
    }

    /**
     * Pushes each array entry to the front, so the last element ends up first: [A, B, C] becomes
     * [C, B, A]. The list is cleared first so entries never pile up across updates, and a null
     * array leaves it empty.
     */
    private void translateQueueToList() {
        poiInfoList.clear();
        int size = poiInfos != null ? poiInfos.length : 0;
        for (int i = 0; i < size; i++) {
            poiInfoList.addFirst(poiInfos[i]);
        }
    }

    @Override
    public int getCount() {
        return poiInfoList != null ? poiInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return poiInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, and the holder is stored in the view tag so a recycled
            // row skips the id lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.cu_view_locationpois_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PoiInfo poiInfo = poiInfoList.get(position);
        // With no address, the address line shows a placeholder string and a suffix string is
        // appended to the name; otherwise both lines come straight from the item.
        if (TextUtils.isEmpty(poiInfo.address)) {
            viewHolder.locationpoi_address.setText(UIUtils.getString(R.string.cu_none_location_detail));
            viewHolder.locationpoi_name.setText(poiInfo.name + UIUtils.getString(R.string.cu_diy_position));
        } else {
            viewHolder.locationpoi_address.setText(poiInfo.address);
            viewHolder.locationpoi_name.setText(poiInfo.name);
        }
        // Matched against the name, not the address; a null or empty location hides the mark on
        // every row.
        if (!StringUtil.isEmpty(mLocation) && mLocation.equals(poiInfo.name)) {
            viewHolder.locationpos_selected.setVisibility(View.VISIBLE);
            viewHolder.locationpos_selected.setImageResource(R.drawable.cu_ic_duihao);
        } else {
            viewHolder.locationpos_selected.setVisibility(View.GONE);
        }
        viewHolder.locationpoi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click before the listener
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The position is an index into the reversed list, so position 0 is the last
                // element of the array given.
                onItemClickListener.onItemClick(position, poiInfoList.get(position), v);
            }
        });
        return convertView;
    }

    /**
     * Does not refresh the view; the new value shows only once rows are bound again, for example
     * after updateItems.
     */
    public void setLocation(String location) {
        this.mLocation = location;
    }

    class ViewHolder {

        TextView locationpoi_name;
        TextView locationpoi_address;
        ImageView locationpos_selected;
        RelativeLayout locationpoi_layout;

        ViewHolder(View view) {
            locationpoi_name = (TextView) view.findViewById(R.id.locationpois_name);
            locationpoi_address = (TextView) view.findViewById(R.id.locationpois_address);
            locationpoi_layout = (RelativeLayout) view.findViewById(R.id.locationpois_relayout);
            locationpos_selected = (ImageView) view.findViewById(R.id.locationpois_selected);
        }
    }

    public void updateItems(PoiInfo[] poiInfos) {
        this.poiInfos = poiInfos;
        translateQueueToList();
        notifyDataSetChanged();
    }

}
