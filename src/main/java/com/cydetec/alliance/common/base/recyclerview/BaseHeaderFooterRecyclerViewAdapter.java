/*
 * Positions are laid out as header (0 or 1 row), then the inner adapter's rows, then footer (0 or
 * 1 row). getItemViewType and onBindViewHolder shift positions by getHeaderViewsCount before
 * delegating to the inner adapter. Header and footer rows share one holder kind, an empty
 * FrameLayout that onBindViewHolder fills with the current view. An observer registered on the
 * inner adapter in the constructor re-announces its changes with the header offset, so data
 * changes are notified on the inner adapter rather than on this one.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a data adapter and shows at most one header view before and one footer view after its
 * rows; the wrapped adapter's changes are forwarded with the header offset.
 */
public class BaseHeaderFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types; the inner adapter must use neither value, or its rows would be treated
     * as header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private View mHeaderView;
    private View mFooterView;

    @SuppressWarnings("unchecked")
    public BaseHeaderFooterRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        // The cast lets holders be handed back to the inner adapter's onBindViewHolder; those
        // holders are ones it created itself for the same view type.
        mInnerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with a header, an inner change at position 2 for 3 items is announced
                // here as positions 3 to 5.
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are not offset; the whole list is refreshed instead.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void setHeaderView(View header) {
        mHeaderView = header;
        // A full refresh, since the row count may change by one and the header row must be rebound
        // with the new view.
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        if (mHeaderView != null) {
            mHeaderView = null;
            notifyDataSetChanged();
        }
    }

    public void setFooterView(View footer) {
        mFooterView = footer;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
    }

    public View getFooterView() {
        return mFooterView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public int getHeaderViewsCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return mFooterView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 10 inner rows and no footer give 11.
        return getHeaderViewsCount() + mInnerAdapter.getItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        if (position < getHeaderViewsCount()) {
            return TYPE_HEADER;
        }
        // With a header and 10 inner rows, positions 1 to 10 are inner and position 11 is the
        // footer.
        if (position >= getHeaderViewsCount() + innerCount) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // A fresh holder frame; the view is (re)attached on bind so a replaced header shows.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? mHeaderView : mFooterView;
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            if (view != null) {
                // A view can have only one parent, and addView throws if it still has one, so it
                // is first detached from any earlier frame or other parent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.addView(view);
            }
            return;
        }
        // Inner position is this position minus the header count, e.g. 4 becomes 3 with a header.
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewsCount());
    }
}
