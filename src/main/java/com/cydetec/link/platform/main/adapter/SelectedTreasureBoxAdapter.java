/*
 * Shows the user's selected boxes as a grid of removable items followed by one trailing
 * placeholder cell. Positions 0 to size-1 map to entries of the list given to setData, and
 * position size is the placeholder, which hides once nine or more items are present. In editing
 * mode each item shows a remove icon. Tapping it deletes the entry from that same list, notifies
 * the removal, rebinds the placeholder and calls the registered listener.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.BigTreasureBoxViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class SelectedTreasureBoxAdapter extends RecyclerView.Adapter {


    private List<ConfigItemVo> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemRemovedListener mOnItemRemovedListener;
    /**
     * Starts true, so an adapter built with the one-argument constructor shows remove icons until
     * setEditing(false) is called.
     */
    private boolean mIsEditing = true;
    public static final int VIEW_TYPE_DUMMY = 0;
    public static final int VIEW_TYPE_ITEM = 1;


    public SelectedTreasureBoxAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public SelectedTreasureBoxAdapter(Context context, boolean isEditing) {
        this(context);
        mIsEditing = isEditing;
    }

    /**
     * Keeps the caller's list itself, so removals made through the remove icon change that list; a
     * null list leaves only the placeholder.
     */
    public void setData(List<ConfigItemVo> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Only while editing can an app be removed (always, unless the page switches editing).
     */
    public void setEditing(boolean isEditing) {
        mIsEditing = isEditing;
        notifyDataSetChanged();
    }

    public void setOnItemRemovedListener(OnItemRemovedListener mOnItemRemovedListener) {
        this.mOnItemRemovedListener = mOnItemRemovedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DUMMY) {
            return new DummyViewHolder(mInflater.inflate(R.layout.item_dummy, parent, false));
        } else {
            return new BigTreasureBoxViewHolder(mInflater.inflate(R.layout.item_big_treasure_box, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            final BigTreasureBoxViewHolder holderItem = (BigTreasureBoxViewHolder) holder;
            holderItem.tvName.setText(mData.get(position).title);
            ImageUtil.loadCenterCrop(mContext, mData.get(position).imageUrl,
                    LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                    LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                    holderItem.ivIcon);
            // The new badge is always hidden here, and the status icon always shows the remove
            // image; only its visibility follows mIsEditing.
            holderItem.ivNew.setVisibility(View.GONE);
            holderItem.ivStatus.setImageResource(R.drawable.icon_remove);
            holderItem.ivStatus.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
            holderItem.ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // the holder reports no position once its removal has been notified
                    int adapterPosition = holder.getAdapterPosition();
                    // The position is read at tap time rather than taken from the bind, because
                    // earlier removals shift later items without rebinding them.
                    if (adapterPosition >= 0) {
                        ConfigItemVo configItem = mData.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                        // Rebinds the placeholder at its new last position so its visibility is
                        // recomputed; removing one of 9 items leaves 8, and the placeholder
                        // reappears.
                        notifyItemChanged(getItemCount() - 1);
                        if (mOnItemRemovedListener != null) {
                            // The listener receives the removed entry and the index it held before
                            // removal.
                            mOnItemRemovedListener.onItemRemoved(configItem, adapterPosition);
                        }
                    }
                }
            });
        } else {
            // The placeholder stays visible while fewer than 9 items exist: 8 items show it, 9 or
            // more hide it, and a null list shows it.
            holder.itemView.setVisibility(mData == null || mData.size() < 9 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the placeholder, so an empty or null list still yields a count of 1.
        return mData != null ? mData.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder takes the index one past the last item; with a null list the only
        // position, 0, is the placeholder.
        if (mData == null || position == mData.size()) {
            return VIEW_TYPE_DUMMY;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public static class DummyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;

        public DummyViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(ConfigItemVo boxItem, int position);

        // The minimum that BoxActivity's listener gives; this adapter does not ask it.
        default int getMinCount() {
            return 0;
        }
    }

}
