/*
 * Binds treasure-box config items into a browse-only RecyclerView on top of BaseRecyclerAdapter,
 * from which mData, mContext and mInflater are inherited. bindData fills one row with the icon, a
 * new badge when isNew is nonzero, and the title drawn in the color given at construction. The
 * status icon is always hidden. A click routes the action URL just as the browse mode of
 * AllTreasureBoxAdapter does, then reports a new-item click and a statistics event.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.BigTreasureBoxViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class MainPageFunctionAdapter extends BaseRecyclerAdapter<ConfigItemVo, BigTreasureBoxViewHolder> {

    private OnItemNewClickListener mOnItemNewClickListener;
    private int mTextColor;

    public MainPageFunctionAdapter(Context context, List<ConfigItemVo> data, RecyclerView recyclerView, int textColor) {
        super(context, data, recyclerView);
        // Applied to every title, so all rows share this one color.
        this.mTextColor = textColor;
    }

    public void setOnItemNewClickListener(OnItemNewClickListener listener) {
        this.mOnItemNewClickListener = listener;
    }

    @Override
    public BigTreasureBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BigTreasureBoxViewHolder(mInflater.inflate(R.layout.item_big_treasure_box, parent, false));
    }

    @Override
    public void bindData(final BigTreasureBoxViewHolder holder, int position, final ConfigItemVo itemVo) {
        holder.ivNew.setVisibility(itemVo.isNew == 0 ? View.GONE : View.VISIBLE);
        ImageUtil.loadCenterCrop(mContext, itemVo.imageUrl,
                LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                LibConfig.getResources().getDrawable(R.drawable.ic_box_default), holder.ivIcon);
        holder.tvName.setText(itemVo.title);
        holder.tvName.setTextColor(mTextColor);
        // Hidden because this adapter has no edit mode.
        holder.ivStatus.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The live position is read at click time and the item is fetched from mData
                // again, so the click acts on current data rather than the item bound earlier; -1
                // is ignored.
                int position = holder.getAdapterPosition();
                if (position >= 0) {
                    ConfigItemVo itemVo = mData.get(position);
                    // Two fixed scheme prefixes go to dedicated splash-page starters, and any
                    // other URL goes to SchemeAction.
                    if (itemVo.actionUrl.contains("lianjiaatom://zhidao/home/splash")) {//跳转知道的跳指定的知道界面
                        NewCommonBusUtil.startZhidaoSplashPage(mContext, itemVo.actionUrl);
                    } else if (itemVo.actionUrl.contains("lianjiaatom://office/broadcast")) {
                        NewCommonBusUtil.startLeplaySplashPage(mContext, itemVo.actionUrl);
                    } else {
                        SchemeAction.doUriAction(mContext, itemVo.actionUrl);
                    }

                    if (itemVo.isNew != 0 && mOnItemNewClickListener != null) {
                        mOnItemNewClickListener.onNewClick(itemVo);
                    }
                    PlatformDigStatisticsManager.postTreasureBoxClicked(itemVo.hitKey, itemVo.title);
                }
            }
        });
    }

    /**
     * This interface is separate from the same-shaped one in AllTreasureBoxAdapter, so a listener
     * serving both adapters must implement both.
     */
    public interface OnItemNewClickListener {
        void onNewClick(ConfigItemVo itemVo);
    }
}
