/*
 * Binds each house card in a list and, below it, how many times the house was recommended by
 * brokers and by users. Each count is shown as an HTML-styled line built from a string resource.
 * The row's view holder is made once and cached in the view's tag. Every branch of bindView sets
 * the visibility of all three count views, so a recycled row never keeps counts from the item it
 * showed before.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.view.BigHouseItemCardView

/**
 * 带有推荐次数的房源列表
 */
class RecommendHouseListAdapter(context: Context) : ResourceListAdapter<HouseItemCardViewVo>(context, R.layout.tenant_item_recommend_house_card) {
    override fun bindView(convertView: View, position: Int, item: HouseItemCardViewVo) {
        // A null tag means the row view is new; a recycled row view already carries its holder.
        var viewHolder = convertView.tag as RecommendHouseViewHolder?
        if (viewHolder == null) {
            viewHolder = RecommendHouseViewHolder(convertView)
            convertView.tag = viewHolder
        }
        viewHolder.houseItemSelectListCardView.setData(item)
        if (item.numInfo != null) {
            // The divider shows when at least one count string is non-empty. For example, broker
            // "3" and user "" give a visible divider, a visible broker line and an invisible user
            // line.
            if (!TextUtils.isEmpty(item.numInfo?.brokerDemandRecNum) || !TextUtils.isEmpty(item.numInfo?.userDemandRecNum)) {
                viewHolder.numInfoDivider.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(item.numInfo?.brokerDemandRecNum)) {
                    // The count is put into the resource's format pattern, and Html.fromHtml turns
                    // any markup in that text into styled spans.
                    val text = String.format(
                            UIUtils.getString(R.string.tn_broker_recommended_times),
                            item.numInfo?.brokerDemandRecNum
                    )
                    viewHolder.tvBrokerRecommendTimes.visibility = View.VISIBLE
                    viewHolder.tvBrokerRecommendTimes.text = Html.fromHtml(text)
                } else {
                    // INVISIBLE rather than GONE keeps the line's space, so the row height does
                    // not change with the counts.
                    viewHolder.tvBrokerRecommendTimes.visibility = View.INVISIBLE
                }
                if (!TextUtils.isEmpty(item.numInfo?.userDemandRecNum)) {
                    val text = String.format(
                            UIUtils.getString(R.string.tn_user_recommended_times),
                            item.numInfo?.userDemandRecNum
                    )
                    viewHolder.tvUserRecommendTimes.visibility = View.VISIBLE
                    viewHolder.tvUserRecommendTimes.text = Html.fromHtml(text)
                } else {
                    viewHolder.tvUserRecommendTimes.visibility = View.INVISIBLE
                }
            } else {
                // When both counts are empty, the whole count area is hidden, the same as when
                // numInfo is null.
                viewHolder.tvBrokerRecommendTimes.visibility = View.INVISIBLE
                viewHolder.tvUserRecommendTimes.visibility = View.INVISIBLE
                viewHolder.numInfoDivider.visibility = View.INVISIBLE
            }
        } else {
            viewHolder.tvBrokerRecommendTimes.visibility = View.INVISIBLE
            viewHolder.tvUserRecommendTimes.visibility = View.INVISIBLE
            viewHolder.numInfoDivider.visibility = View.INVISIBLE
        }
    }

    /**
     * Looks up the card, the divider and the two count lines once per row view, so later binds
     * reuse them.
     */
    class RecommendHouseViewHolder(itemView: View) {
        var houseItemSelectListCardView: BigHouseItemCardView = itemView.findViewById(R.id.house_item_card_view)
        var numInfoDivider: View = itemView.findViewById(R.id.divider)
        var tvBrokerRecommendTimes: TextView = itemView.findViewById(R.id.tv_broker_recommend_times)
        var tvUserRecommendTimes: TextView = itemView.findViewById(R.id.tv_user_recommend_times)
    }
}
