/*
 * Shows when the customer tends to view houses: a title, a list of viewing-time items under a
 * header row of indicator, weekday and weekend labels, and a tips line whose parts are colored in
 * turn. The list and its header are filled only when body, header and a non-empty item list are
 * all present. The header row is inflated once per holder and re-added on each bind. The first
 * attach of this card instance sends the analysis-card statistics event with the page's "id" and
 * "type".
 */
package com.cydetec.link.customer.analysis.card;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.NestedListView;
import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.adapter.CustomerAnalysisHouseLookingTimeAdapter;
import com.cydetec.link.customer.analysis.card.cardinfo.HouseLookingTimeCardInfo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;

import java.util.List;

public class HouseLookingTimeCard extends Card<HouseLookingTimeCardInfo, HouseLookingTimeCard.VH>{
    /**
     * Set after this card instance has sent its one statistics event.
     */
    private boolean isDigEvent;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_customer_analysis_houselookingtimecard;
    }

    @Override
    protected void setupCard(CardContext cardContext, VH holder, HouseLookingTimeCardInfo info) {
        holder.mTvHouseLookingTime.setText(info.houseLookingTime.blockName);

        // All three must be present, because the adapter needs the items and the header row needs
        // header's texts; if either is missing, both are skipped.
        if (info.houseLookingTime.body != null
                && info.houseLookingTime.header != null
                && CollectionUtil.isNotEmpty(info.houseLookingTime.body.houseLookingItems)) {
            // On every qualifying bind, a new adapter over the current items replaces any previous
            // one.
            CustomerAnalysisHouseLookingTimeAdapter adapter =
                    new CustomerAnalysisHouseLookingTimeAdapter(holder.itemView.getContext(), info.houseLookingTime.body.houseLookingItems);
            holder.mLookingTimeListView.setAdapter(adapter);
            holder.mTvHeaderIndicant.setText(info.houseLookingTime.header.indicant);
            holder.mTvHeaderWorkDay.setText(info.houseLookingTime.header.workday);
            holder.mTvHeaderRestDay.setText(info.houseLookingTime.header.restday);
            // The header is added as a non-selectable row. It is removed first so that binding the
            // same holder a second time keeps a single header row.
            holder.mLookingTimeListView.removeHeaderView(holder.mListViewHeader);
            holder.mLookingTimeListView.addHeaderView(holder.mListViewHeader, null, false);
        }

        // The tips line is set only when there is tip text; otherwise the view keeps its existing
        // content.
        if (info.houseLookingTime.tail != null && !TextUtils.isEmpty(info.houseLookingTime.tail.tips)) {
            // The tips are first placed into the cu_analysis_detail_desc format string, then split
            // and colored by getSpannableStringBuilder.
            holder.mTvHouseLookingTimeInfo.setText(
                    getSpannableStringBuilder(
                            UIUtils.getString(R.string.cu_analysis_detail_desc, info.houseLookingTime.tail.tips)));
        }
    }

    // First segment in the normal sub-text color, the rest highlighted
    public SpannableStringBuilder getSpannableStringBuilder(String text) {
        // Null or empty text, or text that the helper splits into no segments, yields an empty
        // builder.
        SpannableStringBuilder subTitleBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(text)) {
            List<String> spanList = UIUtils.getSpanTextList(text);
            if (CollectionUtil.isNotEmpty(spanList)) {
                // For segments ["a", "b", "c"], "a" at index 0 gets main_text_sub while "b" and
                // "c" both get color_fa5741, and each styled piece is appended in order.
                for (int i = 0; i < spanList.size(); i++) {
                    int colorId = i == 0 ? UIUtils.getColor(R.color.main_text_sub)
                            : UIUtils.getColor(R.color.color_fa5741);
                    subTitleBuilder.append(UIUtils.getSpannableString(spanList.get(i),
                            -1, colorId, false));
                }
            }
        }
        return subTitleBuilder;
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

    public static class VH extends CardViewHolder {
        private ConstraintLayout mLookingTimeLayout;
        private TextView mTvHouseLookingTime;
        private NestedListView mLookingTimeListView;
        private TextView mTvHouseLookingTimeInfo;
        private View mListViewHeader;
        private TextView mTvHeaderIndicant;
        private TextView mTvHeaderWorkDay; // 周内
        private TextView mTvHeaderRestDay; // 周末

        public VH(View itemView) {
            super(itemView);
            mTvHouseLookingTime = itemView.findViewById(R.id.tv_look_house_time);
            mLookingTimeListView = (NestedListView) itemView.findViewById(R.id.look_house_time_listview);
            mTvHouseLookingTimeInfo = itemView.findViewById(R.id.tv_look_house_time_info);
            // Inflated with no parent, once per holder, so this same view object is the one that
            // setupCard removes and re-adds as the list header.
            mListViewHeader = LayoutInflater.from(itemView.getContext()).inflate(R.layout.cu_header_analysis_house_looking_time, null);

            mTvHeaderIndicant = mListViewHeader.findViewById(R.id.tv_header_name);
            mTvHeaderWorkDay =  mListViewHeader.findViewById(R.id.tv_header_workday);
            mTvHeaderRestDay =  mListViewHeader.findViewById(R.id.tv_header_restday);
        }
    }

}
