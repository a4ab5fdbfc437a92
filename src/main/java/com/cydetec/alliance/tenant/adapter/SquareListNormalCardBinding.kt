/*
 * Renders ordinary demand cards in the square list through the BaseRvItemBindingItf contract.
 * isForViewType accepts every item that is not a TopBrokerDemandVo, leaving those items to another
 * binding. convert fills one card from a DemandInfoVo: texts, status and preference tags, the
 * broker's avatar and label, counts and several optional markers. For a null item it sets nothing,
 * so the holder keeps whatever it showed before.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.TopBrokerDemandVo
import com.cydetec.alliance.tenant.util.setStatusTags
import com.cydetec.alliance.tenant.view.PreferenceTagLayout

/**
 * 广场列表 demand 条目的 数 据 展 示
 */

class SquareListNormalCardBinding(val context: Context) :
    BaseRvItemBindingItf<DemandInfoVo> {
    override fun getLayoutId(): Int = R.layout.tenant_demand_card_container
    override fun isForViewType(item: DemandInfoVo?, position: Int): Boolean {
        // A null item is not a TopBrokerDemandVo, so it also counts as this view type.
        return item !is TopBrokerDemandVo
    }

    override fun convert(holder: BaseRvViewHolder, item: DemandInfoVo?, position: Int) {
        item?.let {
            holder.setText(R.id.tenant_demand_card_title, it.title)
            // Status tags from tagVo are applied to the recommend-icon TextView through the
            // setStatusTags extension.
            holder.getView<TextView>(R.id.tenant_demand_card_recommend_icon).setStatusTags(it.tagVo)
            holder.setText(R.id.tenant_demand_card_key_infos, it.detailInfo)
            holder.setText(
                R.id.tenant_demand_card_progress,
                UIUtils.getString(R.string.tenant_demand_square_card_progress, it.process)
            )
            holder.setText(
                R.id.tenant_demand_card_update_time,
                UIUtils.getString(R.string.tenant_demand_square_card_update_time, it.updateTime)
            )
            // The default avatar drawable is passed as both drawable arguments of the image
            // loader.
            val preImageDrawable = UIUtils.getDrawable(R.drawable.img_avatar_new)
            ImageUtil.loadCenterInsideWithCircle(
                context,
                it.brokerInfo?.avatar,
                preImageDrawable,
                preImageDrawable,
                holder.getView(R.id.tenant_demand_card_img_avatar)
            )
            // If brokerInfo is null both parts are left blank around the separator string, since
            // string concatenation in Kotlin would otherwise turn null into "null".
            holder.setText(
                R.id.tenant_demand_card_agent,
                (it.brokerInfo?.brand ?: "") + UIUtils.getString(R.string.tenant_demand_info_name) + (it.brokerInfo?.level ?: "")
            )
            holder.setTextEmptyGone(
                R.id.tenant_demand_card_agent_tag,
                it.brokerInfo?.brokerTag
            )

            holder.setText(
                R.id.tenant_demand_card_recommend_house_count,
                UIUtils.getString(
                    R.string.tenant_demand_square_card_recommend_house_count,
                    it.numInfo?.totalNum
                )
            )

            // The preference row receives both the speech tags and the free-text favorRemark.
            holder.getView<PreferenceTagLayout>(R.id.ll_tenant_preference_tag_layout).showTagInfo(it.speechTag,it.favorRemark)

            // The rush tag's visibility is set in both branches, so a recycled holder never keeps
            // the previous item's state.
            if (it.isRushDemand()){
                holder.getView<TextView>(R.id.tenant_rush_demand_tag_tv).visibility = View.VISIBLE
            }else{
                holder.getView<TextView>(R.id.tenant_rush_demand_tag_tv).visibility = View.GONE
            }
            // The quality block shows only when qualityReasonDesc has text. Its description is
            // written only then, since the hidden block needs none.
            if(!it.qualityReasonDesc.isNullOrEmpty()){
                holder.getView<LinearLayout>(R.id.llDemandDetailQualityTag).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tvDemandDetailQualityDesc).text = it.qualityReasonDesc
            }else{
                holder.getView<LinearLayout>(R.id.llDemandDetailQualityTag).visibility = View.GONE
            }

            UIUtils.setTextEmptyGone(holder.getView<TextView>(R.id.tv_tenant_demand_card_community), it.purposeCommunity)
        }
    }
}
