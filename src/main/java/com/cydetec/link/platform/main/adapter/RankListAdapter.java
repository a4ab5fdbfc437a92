/*
 * Binds ranking-list entries into a row of tappable title chips for a feed card, one chip per
 * item. Each chip's background comes from a fixed four-colour table indexed by position, and its
 * right margin is wider on the last item. A tap opens the item's url in the common web view and
 * sends two click reports. Every bind also sends a show report, tagged with the item's orderCode
 * and its 1-based position.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.util.MiddleRealTimeReportUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.RankListCardBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 榜单卡片列表
 */
public class RankListAdapter extends BaseRecyclerAdapter<RankListCardBean.RankListBean, RankListAdapter.RankListViewHolder> {

    /**
     * Backgrounds are indexed directly by adapter position: position 0 gets the green chip, 1
     * blue, 2 dark blue and 3 orange.
     */
    private int[] mBgRes = new int[]{R.drawable.pl_ic_ranklist_green_bg, R.drawable.pl_ic_ranklist_blue_bg,
            R.drawable.pl_ic_ranklist_dark_blue_bg, R.drawable.pl_ic_ranklist_orange_bg};

    public RankListAdapter(Context context, List<RankListCardBean.RankListBean> data, RecyclerView rv) {
        super(context, data, rv);
    }


    @Override
    public RankListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pl_feed_card_ranklist_item, parent, false));
    }

    /**
     * Runs on every bind, including rebinds after scrolling, so the show report at its end is sent
     * again each time a chip is rebound.
     */
    @Override
    public void bindData(final RankListViewHolder holder, int position, final RankListCardBean.RankListBean item) {
        // The margin is set on every bind, in both branches, because a recycled holder keeps the
        // margin of its previous item; with 4 items, position 3 gets 20dp and positions 0 to 2 get
        // 10dp.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.tvRankName.getLayoutParams();
        if (position == mData.size() - 1) {
            params.rightMargin = UIUtils.dip2px(mContext, 20f);
        } else {
            params.rightMargin = UIUtils.dip2px(mContext, 10f);
        }
        holder.tvRankName.setLayoutParams(params);

        holder.tvRankName.setText(item.title);
        holder.tvRankName.setBackgroundResource(mBgRes[position]);
        holder.tvRankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the handler before navigation or
                // any report.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PlatformBusUtil.startCommonWebViewWithData(mContext, item.url, null);

                // The position is reported 1-based, so the first chip is sent as 1.
                PlatformDigStatisticsManager.postRankCardItemClick(item.orderCode, position + 1);
                //信息流同步上报
                MiddleRealTimeReportUtil.appClickReport(mContext, item.orderCode, MiddleRealTimeReportUtil.MODULETYPE_RANKLIST);
            }
        });
        //运营上报数据
        PlatformDigStatisticsManager.postRankListCardItemShow(item.orderCode, position + 1);
    }

    public static class RankListViewHolder extends RecyclerView.ViewHolder {
        TextView tvRankName;

        RankListViewHolder(View itemView) {
            super(itemView);
            tvRankName = itemView.findViewById(R.id.tv_rank_name);
        }
    }
}
