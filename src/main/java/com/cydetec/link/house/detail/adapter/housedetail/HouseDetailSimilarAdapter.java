/*
 * Shows similar house listings with the holder type, layout and binding of HouseListAdapter, so
 * rows look like the search list. setData only replaces the list reference and does not notify the
 * adapter, so the caller must trigger a refresh. A row click passes through the analytics bridge
 * and then reaches the optional Callback with the item and its current position.
 */
package com.cydetec.link.house.detail.adapter.housedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.adapter.HouseListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseDetailSimilarAdapter extends RecyclerView.Adapter<HouseListAdapter.ViewHolder> {
    private Context context;
    private List<HouseSourceListVo> items;
    private Callback callback;

    public HouseDetailSimilarAdapter(Context context, List<HouseSourceListVo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps the backing list without a notify call, so rows already shown stay as they are until
     * the adapter is told that the data changed.
     */
    public void setData(List<HouseSourceListVo> items) {
        this.items = items;
    }

    @Override
    public HouseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HouseListAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_source_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final HouseListAdapter.ViewHolder viewHolder, int position) {
        // The bind position indexes the list directly, and the shared static binder from
        // HouseListAdapter fills the row.
        HouseSourceListVo vo = items.get(position);
        HouseListAdapter.bindValueToViewHolder(context, viewHolder, vo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The position is read again at click time because rows may have moved since bind.
                // NO_POSITION, or an index past the current list after a shorter list replaced it,
                // makes the click do nothing.
                int position = viewHolder.getAdapterPosition();
                if (callback != null && (position != RecyclerView.NO_POSITION) && (position < CollectionUtil.size(items))) {
                    callback.onItemClick(items.get(position), position);
                }
            }
        });
    }

    /**
     * Without a callback, clicks stop after the analytics call.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the clicked listing and its adapter position at the moment of the click.
     */
    public interface Callback {
        void onItemClick(HouseSourceListVo vo, int position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }
}
