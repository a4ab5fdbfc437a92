/*
 * Has the same shape as the building bias card but covers the business-circle section. An
 * AnalysisBiasView created in code is filled from biasBizCircleInfo. The first attach of this card
 * instance sends the biz-card statistics event with the page's "id" and "type".
 */
package com.cydetec.link.customer.analysis.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.link.customer.analysis.card.cardinfo.BizBiasCardInfo;
import com.cydetec.link.customer.analysis.view.AnalysisBiasView;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;

/**
 * 商圈bias Card
 */

public class BizBiasCard extends Card<BizBiasCardInfo, CardViewHolder>{

    /**
     * Guards the once-per-instance statistics event; it is never reset, so attaching the view
     * again sends nothing.
     */
    private boolean isDigEvent;
    @Override
    protected int getLayoutResId() {
        // Returns zero because createCardView supplies the view in code.
        return 0;
    }

    @Override
    protected View createCardView(Context context, ViewGroup parent) {
        return new AnalysisBiasView(context);
    }

    @Override
    protected void setupCard(CardContext cardContext, CardViewHolder holder, BizBiasCardInfo info) {
        AnalysisBiasView analysisBiasView = (AnalysisBiasView) holder.itemView;
        analysisBiasView.fillView(info.biasBizCircleInfo);

    }

    @Override
    protected void onCardViewAttachedToWindow(CardViewHolder cardViewHolder, boolean attachedToWindow) {
        if (attachedToWindow && !isDigEvent) {
            CustomerDigStaticsManager.toDigEventForBizCardLayout(true,
                    getCardContext().getPageInitParams().getString("id"),
                    getCardContext().getPageInitParams().getString("type"));
            isDigEvent = true;
        }
    }
}
