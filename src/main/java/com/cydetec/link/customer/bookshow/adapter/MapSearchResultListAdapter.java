/*
 * getView reuses rows through a ViewHolder stored as each row's tag and fills name and address
 * from the PoiInfo at that position. The list is kept by reference, not copied.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * Places found by a keyword search, in the order the map search gives them: name and address of
 * each; a tap hands the place to the listener.
 */
public class MapSearchResultListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PoiInfo> mPoiInfos;
    private final OnItemClickListener<PoiInfo> mOnItemClickListener;

    public MapSearchResultListAdapter(Context context, List<PoiInfo> poiInfos, OnItemClickListener<PoiInfo> onItemClickListener) {
        mContext = context;
        mPoiInfos = poiInfos;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is asked for; the list only asks getItem and
        // getView for positions below this count.
        return mPoiInfos != null ? mPoiInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPoiInfos.get(position);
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
            // Inflating with a null parent means the XML root's layout size attributes are not
            // applied; a fresh row gets a ViewHolder so reuse skips the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cu_view_locationpois_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PoiInfo poiInfo = mPoiInfos.get(position);
        viewHolder.mName.setText(poiInfo.name);
        viewHolder.mAddress.setText(poiInfo.address);
        // Hidden on every bind, so a recycled row never keeps a mark from earlier use.
        viewHolder.mSelected.setVisibility(View.GONE);
        // A new listener is set on each bind, capturing this position and PoiInfo, so a recycled
        // row reports the place it now shows.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the tap here, before the listener.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, poiInfo, v);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        final TextView mName;
        final TextView mAddress;
        final ImageView mSelected;
        final RelativeLayout mLayout;

        ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.locationpois_name);
            mAddress = (TextView) view.findViewById(R.id.locationpois_address);
            mLayout = (RelativeLayout) view.findViewById(R.id.locationpois_relayout);
            mSelected = (ImageView) view.findViewById(R.id.locationpois_selected);
        }
    }
}
