/*
 * Binds a customer-analysis card that shows a highlighted summary line and a bias view filled from
 * a list. validateCardInfo accepts only info whose analysis object and its body are both present.
 * setupCard reads the summary and the bias list from that body. The first time the card's view is
 * attached, a statistics event is sent with the page's "id" and "type" init parameters.
 */
package com.cydetec.link.customer.analysis.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.card.cardinfo.AnalysisCardInfo;
import com.cydetec.link.customer.analysis.view.CustomerAnalysisCardView;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;

/**
 * 标签bias Card
 */

public class AnalysisCard extends Card<AnalysisCardInfo, CardViewHolder>{

    /**
     * Set once the layout statistics event has been sent, so later attaches of this card instance
     * send nothing more.
     */
    private boolean isDigEvent;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_customer_analysis_analysiscard;
    }

    @Override
    protected void setupCard(CardContext cardContext, CardViewHolder holder, AnalysisCardInfo info) {
        CustomerAnalysisCardView analysisCardView = (CustomerAnalysisCardView) holder.findViewById(R.id.layout_analysis_card_view);
        TextView tvSummary = (TextView) holder.findViewById(R.id.tv_summary);

        // When there is no text, the summary row is hidden rather than left blank, so an empty or
        // null summary takes up no space.
        if (!TextUtils.isEmpty(info.customerAnalysisCardVo.body.summary)) {
            tvSummary.setVisibility(View.VISIBLE);
            tvSummary.setText(UIUtils.getSpannableStringBuilder(
                    info.customerAnalysisCardVo.body.summary, -1, UIUtils.getColor(R.color.color_fa5741),
                    false));
        } else {
            tvSummary.setVisibility(View.GONE);
        }

        // With a null or empty bias list, setData is not called and the bias view keeps whatever
        // it already shows.
        if (CollectionUtil.isNotEmpty(info.customerAnalysisCardVo.body.biasList)) {
            analysisCardView.setData(info.customerAnalysisCardVo.body.biasList);
        }
    }

    @Override
    public boolean validateCardInfo(AnalysisCardInfo info) {
        // These are the two references that setupCard follows without null checks of its own.
        return info.customerAnalysisCardVo != null && info.customerAnalysisCardVo.body != null;
    }

    @Override
    protected void onCardViewAttachedToWindow(CardViewHolder cardViewHolder, boolean attachedToWindow) {
        if (attachedToWindow && !isDigEvent) {
            CustomerDigStaticsManager.toDigEventForAnalysisCardLayout(true,
                    getCardContext().getPageInitParams().getString("id"),
                    getCardContext().getPageInitParams().getString("type"));
            isDigEvent = true;
        }
    }
}
