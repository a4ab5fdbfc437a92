/*
 * Lists store search results in a RecyclerView, one row per store name, and passes a tapped row to
 * a Callback. The adapter keeps its own list of rows, and setItems replaces all of them at once.
 * onBindViewHolder reads that list by position and attaches to each row a click listener that
 * holds the store bound at that moment. The callback can be set or changed at any time, since it
 * is only read when a click happens.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.search.bean.HouseSearchStoreVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店搜索结果：每行一个门店名，点击回调所选门店。
 */
public class HouseStoreSearchAdapter extends RecyclerView.Adapter<HouseStoreSearchAdapter.ViewHolder> {

    private final Context context;
    /**
     * Filled by copying elements in setItems, so later changes to the caller's list do not reach
     * the adapter.
     */
    private final List<HouseSearchStoreVo.KeyStoreVo> items = new ArrayList<>();
    private Callback callback;

    public HouseStoreSearchAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void setItems(List<HouseSearchStoreVo.KeyStoreVo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // A full refresh, because the new rows need not relate to the old ones.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params and leaves
        // attaching to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_store_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final HouseSearchStoreVo.KeyStoreVo item = items.get(position);
        holder.nameTv.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click here, so the callback is
                // not reached.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (callback != null) {
                    // The position is read at click time, so it may differ from the bind-time
                    // position, or be -1 while the row is being removed; the item is the one
                    // captured at bind.
                    callback.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface Callback {
        void onItemClick(int position, HouseSearchStoreVo.KeyStoreVo data);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.house_store_search_item_name_tv);
        }
    }
}
