/*
 * Renders the customer's expected price: a title, header texts for the unit, total demand price
 * and the predicted and demanded marks, a bar chart of predicted price ranges with axis bounds and
 * a highlighted range, and a styled tips line. Each section is filled only when its part of
 * expectedPriceInfo is present, so a missing header, body or tail leaves those views untouched.
 * The holder VH looks up its views once in its constructor, and setupCard writes into them. The
 * first attach sends the analysis-card statistics event.
 */
package com.cydetec.link.customer.analysis.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.card.cardinfo.ExpectedPriceCardInfo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisExpectedPriceVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.view.BarChatView;

/**
 * 客户预期价格 Card
 */

public class ExpectedPriceCard extends Card<ExpectedPriceCardInfo, ExpectedPriceCard.VH>{

    /**
     * True once the first attach has sent the statistics event for this card instance.
     */
    private boolean isDigEvent;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_customer_analysis_expectedpricecard;
    }

    @Override
    protected void setupCard(CardContext cardContext, VH holder, ExpectedPriceCardInfo info) {
        holder.mTvExpectedPriceName.setText(info.expectedPriceInfo.blockName);


        // A null header skips all four header texts, while a null predictMark or demandMark skips
        // only its own text.
        if (info.expectedPriceInfo.header != null ) {
            holder.mTvPriceUnit.setText(info.expectedPriceInfo.header.unit);
            holder.mTvDemandTotalPrice.setText(info.expectedPriceInfo.header.demandTotalPrice);
            if (info.expectedPriceInfo.header.predictMark != null) {
              holder.mTvPredictPrice.setText(info.expectedPriceInfo.header.predictMark.text);
            }

            if (info.expectedPriceInfo.header.demandMark != null) {
                holder.mTvDemandPrice.setText(info.expectedPriceInfo.header.demandMark.text);
            }
        }


        // The chart is touched only when there is at least one predicted range. Axis and
        // highlighted-range bounds are applied only inside this branch, so without predicted data
        // they are ignored.
        if (info.expectedPriceInfo.body != null
                && CollectionUtil.isNotEmpty(info.expectedPriceInfo.body.predictedPriceRange)) {
            // transformToRangeVoList converts the predicted ranges into the type the chart takes
            // before they are set.
            holder.mBarChatView.setData(CustomerAnalysisExpectedPriceVo
                    .transformToRangeVoList(info.expectedPriceInfo.body.predictedPriceRange));

            if (info.expectedPriceInfo.body.basePriceRange != null) {
                // basePriceRange gives the lower and upper ends of the chart's Y axis.
                holder.mBarChatView.setYMinValue(info.expectedPriceInfo.body.basePriceRange.priceLower);
                holder.mBarChatView.setYMaxValue(info.expectedPriceInfo.body.basePriceRange.priceUpper);
            }

            if (info.expectedPriceInfo.body.expectedPriceRange != null) {
                // expectedPriceRange gives the range marked on the chart, which is separate from
                // the axis bounds set above.
                holder.mBarChatView.setMinRange(info.expectedPriceInfo.body.expectedPriceRange.priceLower);
                holder.mBarChatView.setMaxRange(info.expectedPriceInfo.body.expectedPriceRange.priceUpper);
            }
        }

        if (info.expectedPriceInfo.tail != null
                && !TextUtils.isEmpty(info.expectedPriceInfo.tail.tips)) {
            // The tips are inserted into the cu_analysis_detail_desc format string and then styled
            // with the main_text_sub color.
            UIUtils.setTextUpdateSizeAndColor(holder.mTvPriceDesc,
                    UIUtils.getString(R.string.cu_analysis_detail_desc, info.expectedPriceInfo.tail.tips),
                    -1, UIUtils.getColor(R.color.main_text_sub), false);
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
     * Holds the card's views, resolved by id from the inflated layout once per holder, so that
     * each bind only has to set content.
     */
    public static class VH extends CardViewHolder {
        private TextView mTvExpectedPriceName;
        private BarChatView mBarChatView;
        private TextView mTvPriceUnit;
        private TextView mTvPredictPrice;
        private TextView mTvDemandPrice;
        private TextView mTvPriceDesc;
        private TextView mTvDemandTotalPrice;
        private ConstraintLayout mExpectedPriceLayout;

        public VH(View itemView) {
            super(itemView);
            mTvExpectedPriceName = (TextView) itemView.findViewById(R.id.tv_expected_price);
            mBarChatView = (BarChatView) itemView.findViewById(R.id.chat_view);
            mTvPriceUnit = (TextView) itemView.findViewById(R.id.tv_price_unit);
            mTvPredictPrice = (TextView) itemView.findViewById(R.id.tv_predict_price);
            mTvDemandPrice = (TextView) itemView.findViewById(R.id.tv_demand_price);
            mTvPriceDesc = (TextView) itemView.findViewById(R.id.tv_expected_price_desc);
            mTvDemandTotalPrice = (TextView) itemView.findViewById(R.id.tv_demand_total_price);
        }
    }
}
