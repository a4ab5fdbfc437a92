/*
 * Shows the building bias section of the customer analysis in an AnalysisBiasView that is built in
 * code and filled from the info's biasBizCircleInfo. When its view is first attached, it sends the
 * building-card statistics event with the page's "id" and "type" parameters, once per card
 * instance.
 */
package com.cydetec.link.customer.analysis.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.link.customer.analysis.card.cardinfo.BiasBuildingCardInfo;
import com.cydetec.link.customer.analysis.view.AnalysisBiasView;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;

/**
 * 楼盘bias Card
 */

public class BiasBuildingCard extends Card<BiasBuildingCardInfo, CardViewHolder>{
    private boolean isDigEvent;

    @Override
    protected int getLayoutResId() {
        // No layout resource is used here, because the view comes from createCardView below.
        return 0;
    }

    @Override
    protected View createCardView(Context context, ViewGroup parent) {
        return new AnalysisBiasView(context);
    }

    @Override
    protected void setupCard(CardContext cardContext, CardViewHolder holder, BiasBuildingCardInfo info) {
        // The holder's item view is the AnalysisBiasView created in createCardView, which is what
        // makes this cast hold.
        AnalysisBiasView analysisBiasView = (AnalysisBiasView) holder.itemView;
        analysisBiasView.fillView(info.biasBizCircleInfo);
    }

    @Override
    protected void onCardViewAttachedToWindow(CardViewHolder cardViewHolder, boolean attachedToWindow) {
        if (attachedToWindow && !isDigEvent) {
            CustomerDigStaticsManager.toDigEventForBuildCardLayout(true,
                    getCardContext().getPageInitParams().getString("id"),
                    getCardContext().getPageInitParams().getString("type"));
            isDigEvent = true;
        }
    }
}
