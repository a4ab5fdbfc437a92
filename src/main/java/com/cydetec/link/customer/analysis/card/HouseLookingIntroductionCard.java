/*
 * Shows the customer's house-viewing summary: a title, a horizontally scrolling list built from
 * body.customerDealt, the number of effective delegations and the latest active time. setupCard
 * writes into the views that VH found once when it was built. It skips the whole body section when
 * body is null. The first attach of this card instance sends the analysis-card statistics event
 * with the page's "id" and "type".
 */
package com.cydetec.link.customer.analysis.card;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.adapter.CustomerAnalysisHouseLookingAdapter;
import com.cydetec.link.customer.analysis.card.cardinfo.HouseLookingIntroductionCardInfo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;

/**
 * 客户看房信息 Card
 */

public class HouseLookingIntroductionCard extends Card<HouseLookingIntroductionCardInfo, HouseLookingIntroductionCard.VH> {

    /**
     * Keeps the statistics event to one send per card instance.
     */
    private boolean isDigEvent;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_customer_analysis_houselookingintroductioncard;
    }

    @Override
    protected void setupCard(CardContext cardContext, VH holder, HouseLookingIntroductionCardInfo info) {
        holder.mTvHouseLookingName.setText(info.houseLooking.blockName);

        if (info.houseLooking.body != null) {
            // A null or empty customerDealt list leaves the list view without a new adapter or
            // layout manager.
            if (CollectionUtil.isNotEmpty(info.houseLooking.body.customerDealt)) {
                // Each bind creates a fresh horizontal, non-reversed layout manager and a new
                // adapter over the current list.
                LinearLayoutManager layoutManager =
                        new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                holder.mHouseLookingRecyclerView.setLayoutManager(layoutManager);

                CustomerAnalysisHouseLookingAdapter adapter =
                        new CustomerAnalysisHouseLookingAdapter(holder.itemView.getContext(), info.houseLooking.body.customerDealt);
                holder.mHouseLookingRecyclerView.setAdapter(adapter);
            }

            // The count comes straight from the model, with no formatting.
            holder.mTvDelegationCount.setText(info.houseLooking.body.effectiveDelegations);

            // The time text goes through the shared styling helper with the color_9297A6 resource
            // instead of a plain setText.
            UIUtils.setTextUpdateSizeAndColor(holder.mTvDelegationTime, info.houseLooking.body.latestActiveTime,
                    -1, UIUtils.getColor(R.color.color_9297A6), false);
        }

    }

    @Override
    protected void onCardViewAttachedToWindow(VH vh, boolean attachedToWindow) {
        if (attachedToWindow && !isDigEvent) {
            CustomerDigStaticsManager.toDigEventForAnalysisCardLayout(true,
                    getCardContext().getPageInitParams().getString("id"),
                    getCardContext().getPageInitParams().getString("type"));
            isDigEvent = true;
        }
    }

    /**
     * Holds the view lookups for one bound card, done once in the constructor.
     */
    public static class VH extends CardViewHolder {
        private ConstraintLayout mLookingHouseLayout;
        private TextView mTvDelegationCount; //委托次数
        private TextView mTvDelegationTime; //最近一次活跃时间
        private TextView mTvHouseLookingName; // 标题
        private RecyclerView mHouseLookingRecyclerView;

        public VH(View itemView) {
            super(itemView);

            mTvDelegationCount = itemView.findViewById(R.id.tv_delegation);
            mTvDelegationTime = itemView.findViewById(R.id.tv_latest_action_time);
            mTvHouseLookingName = itemView.findViewById(R.id.tv_house_introduction);
            mHouseLookingRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview_house_introduction);
        }
    }
}
