/*
 * Each helper looks up the view's adapter through wrapper and acts only when it is a
 * BaseHeaderFooterRecyclerViewAdapter. With a null RecyclerView, no adapter or another adapter
 * type, the setters and removers do nothing and getAdapterPosition returns the position unchanged.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Header and footer helpers for a RecyclerView whose adapter is a
 * {@link BaseHeaderFooterRecyclerViewAdapter}; other adapters are left alone.
 */
public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        BaseHeaderFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        // Setting the same view object again is skipped, avoiding a full notifyDataSetChanged; a
        // different view, including null, replaces the header.
        if (adapter != null && adapter.getHeaderView() != view) {
            adapter.setHeaderView(view);
        }
    }

    public static void removeHeaderView(RecyclerView recyclerView) {
        BaseHeaderFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            adapter.removeHeaderView();
        }
    }

    public static void setFooterView(RecyclerView recyclerView, View view) {
        BaseHeaderFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null && adapter.getFooterView() != view) {
            adapter.setFooterView(view);
        }
    }

    public static void removeFooterView(RecyclerView recyclerView) {
        BaseHeaderFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            adapter.removeFooterView();
        }
    }

    /**
     * Position in the data adapter for a position in the wrapping adapter (header rows removed).
     */
    public static int getAdapterPosition(RecyclerView recyclerView, int position) {
        BaseHeaderFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            // Example: with a header, wrapper position 5 is data position 4, and the header row 0
            // maps to -1.
            return position - adapter.getHeaderViewsCount();
        }
        return position;
    }

    private static BaseHeaderFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseHeaderFooterRecyclerViewAdapter) {
            return (BaseHeaderFooterRecyclerViewAdapter) recyclerView.getAdapter();
        }
        return null;
    }
}
