/*
 * Shows a flat RecyclerView list of config items in which some rows are section titles and the
 * rest are treasure-box entries, in either a browse mode or an edit mode. setData supplies the
 * list, setTitlePosition marks extra title rows, and getItemViewType picks the layout from the
 * item's isTitle flag or that position list. In edit mode each entry shows a status icon; clicking
 * it asks OnItemChangedListener to add or remove the item and flips the item's isSelected flag. In
 * browse mode a row click opens the item's action URL and reports a new-item click and a
 * statistics event, and both setData and setIsEditing rebind every row.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.BigTreasureBoxViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部宝盒Adapter
 */
public class AllTreasureBoxAdapter extends RecyclerView.Adapter {

    /**
     * These are the values returned by getItemViewType; onCreateViewHolder treats every type other
     * than VIEW_TYPE_TITLE as an item.
     */
    public final static int VIEW_TYPE_TITLE = 0;
    public final static int VIEW_TYPE_ITEM = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ConfigItemVo> mData;
    private boolean mIsEditing = false;
    /**
     * Starts empty so getItemViewType works before setTitlePosition is called; it is searched with
     * contains on every bind, so each lookup grows with its size.
     */
    private List<Integer> mTitlePositions = new ArrayList<>();
    private OnItemChangedListener mOnItemChangedListener;
    private OnItemNewClickListener mOnItemNewClickListener;

    public AllTreasureBoxAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.mOnItemChangedListener = listener;
    }

    public void setOnItemNewClickListener(OnItemNewClickListener listener) {
        this.mOnItemNewClickListener = listener;
    }

    public void setData(List<ConfigItemVo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * The positions of the tab titles in the flat list; those rows are titles too.
     */
    public void setTitlePosition(ArrayList<Integer> titlePositions) {
        // Does not notify the adapter, so new title positions only take effect on the next rebind,
        // for example from setData or setIsEditing; call this before setData when both change.
        mTitlePositions = titlePositions;
    }

    public void setIsEditing(boolean isEditing) {
        this.mIsEditing = isEditing;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (VIEW_TYPE_TITLE == viewType) {
            return new TitleViewHolder(mInflater.inflate(R.layout.item_title, parent, false));
        } else {
            return new BigTreasureBoxViewHolder(mInflater.inflate(R.layout.item_big_treasure_box, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // The view type is recomputed from current data and must match the holder built in
        // onCreateViewHolder, because the casts below depend on it.
        int viewType = getItemViewType(position);
        if (VIEW_TYPE_TITLE == viewType) {
            ((TitleViewHolder) viewHolder).tvTitle.setText(mData.get(position).title);
        } else {
            BigTreasureBoxViewHolder holder = (BigTreasureBoxViewHolder) viewHolder;
            final ConfigItemVo itemVo = mData.get(position);
            holder.tvName.setText(itemVo.title);
            ImageUtil.loadCenterCrop(mContext, itemVo.imageUrl,
                    LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                    LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                    holder.ivIcon);
            if (mIsEditing) {
                holder.ivStatus.setVisibility(View.VISIBLE);
                // Icon precedence: isTopFive is checked first, so a top-five item shows the
                // cannot-remove icon even when it is also selected.
                if (itemVo.isTopFive) {
                    holder.ivStatus.setImageResource(R.drawable.icon_cannot_remove);
                } else if (itemVo.isSelected) {
                    holder.ivStatus.setImageResource(R.drawable.icon_remove);
                } else {
                    holder.ivStatus.setImageResource(R.drawable.icon_add_item);
                }
                holder.ivStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The position is reread at click time because the row may have moved
                        // since binding; a position of -1 or one past the end of mData ends the
                        // click with no change.
                        if (holder.getAdapterPosition() >= 0 && mData.size() > holder.getAdapterPosition()) {
                            final ConfigItemVo itemVo = mData.get(holder.getAdapterPosition());
                            if (itemVo.isSelected) {//已勾选的知识库点击后移除
                                // Removal is unconditional: the flag is cleared before the
                                // listener is told, and no listener veto exists.
                                itemVo.isSelected = false;
                                if (mOnItemChangedListener != null) {
                                    mOnItemChangedListener.onItemRemoved(itemVo);
                                }
                                notifyDataSetChanged();
                            } else {//未勾选，前5个份不可添加外直接添加
                                // The isTopFive check is reached only for unselected items, so an
                                // unselected top-five item cannot be added here.
                                if (itemVo.isTopFive) {
                                    return;
                                }
                                if (mOnItemChangedListener != null) {
                                    // The listener decides whether an add is allowed: only a true
                                    // return marks the item selected and rebinds, and with no
                                    // listener set nothing can be added.
                                    if (mOnItemChangedListener.onItemAdded(itemVo)) {
                                        itemVo.isSelected = true;
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
                // Edit mode hides the new badge and clears the row click, so only the status icon
                // reacts.
                holder.ivNew.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.ivStatus.setVisibility(View.GONE);
                // isNew acts as a flag: 0 hides the badge and any other value shows it.
                holder.ivNew.setVisibility(itemVo.isNew == 0 ? View.GONE : View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        int position = holder.getAdapterPosition();
                        if (position >= 0) {
                            ConfigItemVo itemVo = mData.get(position);
                            // Action URLs containing either of two fixed scheme prefixes go to
                            // dedicated splash-page starters, and all others go to SchemeAction;
                            // actionUrl must be non-null for contains.
                            if (itemVo.actionUrl.contains("lianjiaatom://zhidao/home/splash")) {//跳转知道的跳指定的知道界面
                                NewCommonBusUtil.startZhidaoSplashPage(mContext, itemVo.actionUrl);
                            } else if (itemVo.actionUrl.contains("lianjiaatom://office/broadcast")) {
                                NewCommonBusUtil.startLeplaySplashPage(mContext, itemVo.actionUrl);
                            } else {
                                SchemeAction.doUriAction(mContext, itemVo.actionUrl);
                            }
                            // The new-click callback fires only for items flagged new, after
                            // navigation has been started.
                            if (itemVo.isNew != 0 && mOnItemNewClickListener != null) {
                                mOnItemNewClickListener.onNewClick(itemVo);
                            }
                            PlatformDigStatisticsManager.postTreasureBoxClicked(itemVo.hitKey, itemVo.title);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a title if the item says so or its index is in mTitlePositions; mData is read
        // directly, so this relies on getItemCount having reported rows.
        return mData.get(position).isTitle || mTitlePositions.contains(position) ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * onItemAdded returns whether an add is accepted; onItemRemoved is only a notice sent after
     * the item is already deselected.
     */
    public interface OnItemChangedListener {
        //点击空白可添加
        boolean onItemAdded(ConfigItemVo itemVo);

        //已勾选的可移除
        void onItemRemoved(ConfigItemVo itemVo);

        // Limits that BoxActivity's listener gives; this adapter does not ask them.
        default boolean enableAdd() {
            return true;
        }

        default boolean enableRemoved() {
            return true;
        }

        default int getMinCount() {
            return 0;
        }
    }

    /**
     * Called when a browse-mode click lands on an item whose isNew is nonzero.
     */
    public interface OnItemNewClickListener {

        void onNewClick(ConfigItemVo itemVo);
    }
}
