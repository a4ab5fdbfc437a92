/*
 * Binds recommendation rows for a demand. Each DemandHouseInfo becomes either a "no recommended
 * house" placeholder or a block with the recommendation text, an optional answer note and an
 * optional house card. bindView reuses an ItemViewHolder kept in the row view's tag and branches
 * on isEmptyType to choose which views show. Tapping the house card opens the house detail screen
 * for that house's houseDelCode, unless the analytics bridge returns 1.
 */
package com.cydetec.alliance.tenant.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.DemandHouseInfo
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.view.HouseItemCardView
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

@SuppressLint("NewApi")
internal class SquareDetailRecommendHouseListAdapter constructor(context: Context, resId: Int) : ResourceListAdapter<DemandHouseInfo>(context, resId) {
    override fun bindView(convertView: View, position: Int, item: DemandHouseInfo) {
        val holder: ItemViewHolder
        if (convertView.tag == null) {
            holder = ItemViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ItemViewHolder
        }
        // Empty-type items only need the placeholder, and this branch does not touch the divider,
        // status tip or card.
        if (item.isEmptyType) {
            holder.let {
                it.mTvNoRecommendHouse.visibility = View.VISIBLE
                it.mHouseInfoContainer.visibility = View.GONE
                it.mTvRecommendContent.visibility = View.GONE
            }
        } else {
            holder.let {
                it.mTvNoRecommendHouse.visibility = View.GONE
                it.mHouseInfoContainer.visibility = View.VISIBLE
                it.mTvRecommendContent.visibility = View.VISIBLE
                it.mTvRecommendContent.text = item.recommendRemark
                // The divider and status tip appear only together, when answerRemark has text, and
                // null or "" hides both.
                if (item.answerRemark.isNullOrEmpty()){
                    it.mRecommendTipDiver.visibility = View.GONE
                    it.mTvStatusTip.visibility = View.GONE
                }else{
                    it.mRecommendTipDiver.visibility = View.VISIBLE
                    it.mTvStatusTip.visibility = View.VISIBLE
                    it.mTvStatusTip.text = item.answerRemark
                }
                // When houseInfo is null the card is hidden and its click listener cleared, so
                // nothing from whichever item last used this row remains.
                if (item.houseInfo != null) {
                    it.mHouseItemCardView.visibility = View.VISIBLE
                    // The card gets the same houseInfo through both setData and setNewAddData.
                    it.mHouseItemCardView.setData(item.houseInfo!!)
                    it.mHouseItemCardView.setNewAddData(item.houseInfo!!)
                    it.mHouseItemCardView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The analytics bridge is called first, and a result of 1 stops the
                            // click from navigating.
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return
                            }
                            // The listener captures this item, so a click uses the houseInfo bound
                            // when it was set, and a later bind of the row replaces the listener.
                            CommonMethodRouterUtil.goToHouseDetailActivity(mContext, item.houseInfo!!.houseDelCode)
                        }
                    })
                } else {
                    it.mHouseItemCardView.visibility = View.GONE
                    it.mHouseItemCardView.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Finds all six views once per row view, so later binds of a reused row skip findViewById.
     */
    class ItemViewHolder(rootView: View) {
        val mHouseInfoContainer: LinearLayout = rootView.findViewById(R.id.house_card_container)
        val mTvRecommendContent: TextView = rootView.findViewById(R.id.tv_recommend_message)
        val mHouseItemCardView: HouseItemCardView = rootView.findViewById(R.id.house_item_card_view)
        val mTvNoRecommendHouse :TextView = rootView.findViewById(R.id.tv_no_recommend_house)
        var mRecommendTipDiver :View = rootView.findViewById(R.id.recommend_tip_diver)
        var mTvStatusTip :TextView = rootView.findViewById(R.id.tv_status_tip)
    }

}
