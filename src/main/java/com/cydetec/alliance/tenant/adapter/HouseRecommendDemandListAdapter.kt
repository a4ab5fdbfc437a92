/*
 * Adapts HouseDemandDetail items into list rows built from a layout resource, reusing a ViewHolder
 * kept in each row's tag so that child views are looked up only once per row view. bindView gets
 * or creates the holder and hands it the item at the position, and bindData then fills every
 * field. bindData also switches broker contact icons, the agent tag and the answer-remark block on
 * or off by the demand's status code. It also wires chat and call clicks that open the
 * conversation or dialer and post a statistics event. Every visibility and gravity is set on each
 * bind, in both branches, because recycled rows still hold the last item's state.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.common.util.ContactUtil
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.HouseDemandDetail
import com.cydetec.alliance.tenant.util.ConstantUtil.DemandStatus
import com.cydetec.alliance.tenant.util.setStatusTags
import com.cydetec.alliance.tenant.view.PreferenceTagLayout

class HouseRecommendDemandListAdapter(context: Context, resId: Int) : ResourceListAdapter<HouseDemandDetail>(context, resId) {
    override fun bindView(convertView: View, position: Int, item: HouseDemandDetail) {
        // The tag is only ever set here, to a ViewHolder, so the cast for reused rows holds as
        // long as nothing else writes this view's tag.
        val holder: ViewHolder = if (convertView.tag == null) {
            ViewHolder(convertView).also {
                convertView.tag = it
            }
        } else {
            convertView.tag as ViewHolder
        }
        // The holder is filled from getItem(position), not from the item parameter; bindData
        // accepts a null item.
        holder.bindData(getItem(position))
    }

    /**
     * All child views are found once in init, so the row layout must contain every id looked up
     * below.
     */
    class ViewHolder(rootView: View) {
        var tvDemandTitle: TextView
        var tvDemandStatus: TextView
        var tvDemandHouseDesc: TextView
        var tvDemandHouseFollowInfo: TextView
        var tvDemandUpdateTime: TextView
        var tvUserName: TextView
        var tvUserDesc: TextView
        var tvDealInfo: TextView

        var ivUserAver: ImageView
        var ivChatWithIm: ImageView
        var ivCallIcon: ImageView

        var tvAgentTag: TextView
        var tvRecommendMessage: TextView
        var tvStatusTip: TextView
        var recommendTipDiver: View
        var preferenceTagLayout: PreferenceTagLayout
        var tvPurposeCommunity: TextView

        init {
            tvDemandTitle = rootView.findViewById(R.id.tv_demand_title)
            tvDemandStatus = rootView.findViewById(R.id.tv_demand_status)
            tvDemandHouseDesc = rootView.findViewById(R.id.tv_demand_house_desc)
            tvDemandHouseFollowInfo = rootView.findViewById(R.id.tv_demand_house_follow_info)
            tvDemandUpdateTime = rootView.findViewById(R.id.tv_demand_update_time)
            tvUserName = rootView.findViewById(R.id.tv_user_name)
            tvUserDesc = rootView.findViewById(R.id.tv_user_desc)
            tvDealInfo = rootView.findViewById(R.id.tv_deal_info)

            ivUserAver = rootView.findViewById(R.id.iv_user_avatar)
            ivChatWithIm = rootView.findViewById(R.id.iv_chat_im)
            ivCallIcon = rootView.findViewById(R.id.iv_call_icon)

            tvAgentTag = rootView.findViewById(R.id.tv_agent_tag)
            tvRecommendMessage = rootView.findViewById(R.id.tv_recommend_message)
            tvStatusTip = rootView.findViewById(R.id.tv_status_tip)
            recommendTipDiver = rootView.findViewById(R.id.recommend_tip_diver)
            preferenceTagLayout = rootView.findViewById(R.id.ll_tenant_preference_tag_layout)
            tvPurposeCommunity = rootView.findViewById(R.id.tv_tenant_house_detail_purpose_community)
        }

        fun bindData(data: HouseDemandDetail?) {
            // A null item returns before anything is touched, so a recycled row keeps whatever the
            // previous bind left in it.
            if (data == null) return

            val info = data.demandInfo
            tvDemandTitle.text = info?.title
            tvDemandStatus.setStatusTags(info?.tagVo)

            tvDemandHouseDesc.text = info?.detailInfo
            // The progress value is passed as the format argument to the string resource.
            tvDemandHouseFollowInfo.text = UIUtils.getString(R.string.tenant_recommend_house_demand_progress, info?.process)
            tvDemandUpdateTime.text = info?.updateTime
            // Broker contact entries are only shown for REC_PASSED
            if (info?.tagVo?.code == DemandStatus.REC_PASSED) {
                tvUserName.visibility = View.VISIBLE
                ivCallIcon.visibility = View.VISIBLE
                ivChatWithIm.visibility = View.VISIBLE
            } else {
                tvUserName.visibility = View.GONE
                ivCallIcon.visibility = View.GONE
                ivChatWithIm.visibility = View.GONE
            }
            // brokerInfo may be null; the null-safe reads below then give null text rather than
            // failing.
            val brokerInfo = data.brokerInfo
            tvUserName.text = brokerInfo?.name

            // The avatar loads even without a broker, and the same drawable serves as both
            // placeholder and error image, so a missing avatar shows the default one.
            ImageUtil.loadCenterCropWithCircle(LibConfig.getContext(), data.brokerInfo?.avatar,
                    R.drawable.img_avatar_new, R.drawable.img_avatar_new, ivUserAver)
            // With a broker whose brand is "A" and level is "B", the description reads "A", then
            // the agent string, then "B". With no broker, the description and the tag are cleared
            // so no earlier broker's details remain.
            if (data.brokerInfo != null) {
                // Null brand or level fields are rendered as empty text.
                tvUserDesc.text = "${data.brokerInfo?.brand ?: ""}${UIUtils.getString(R.string.agent)}${data.brokerInfo?.level ?: ""}"
                if (!data.brokerInfo?.brokerTag.isNullOrEmpty()) {
                    tvAgentTag.visibility = View.VISIBLE
                    tvAgentTag.text = data.brokerInfo?.brokerTag
                } else {
                    tvAgentTag.visibility = View.GONE
                }
            } else {
                tvUserDesc.text = ""
                tvAgentTag.visibility = View.GONE
            }

            tvDealInfo.text = brokerInfo?.dealNumInfo

            // Listeners are replaced on every bind so the lambdas capture this row's data rather
            // than a recycled row's. A null broker userId is passed through unchanged.
            ivChatWithIm.setOnClickListener(View.OnClickListener {
                TenantBusUtil.goToChat(LibConfig.getContext(), data.brokerInfo?.userId)
                TenantDigStatisticsManager.postHouseDetailChatWithImEvent(data.brokerInfo?.userId, data.houseInfo?.houseDelCode)
            })

            ivCallIcon.setOnClickListener(View.OnClickListener {
                // With no phone number the click does nothing: no call starts and no call event is
                // posted.
                data.brokerInfo?.phone?.let {
                    ContactUtil.goToCall(LibConfig.getContext(), it)
                    TenantDigStatisticsManager.postRecommendHouseDetailCallEvent(data.brokerInfo?.userId, data.houseInfo?.houseDelCode)
                }
            })
            tvRecommendMessage.text = data.recommendRemark

            // TextUtils.isEmpty treats null and "" the same, so both hide the tip. The divider is
            // always shown or hidden together with the tip.
            if (!TextUtils.isEmpty(data.answerRemark)) {
                tvStatusTip.text = data.answerRemark
                tvStatusTip.visibility = View.VISIBLE
                recommendTipDiver.visibility = View.VISIBLE

                // REC_REFUSED aligns the answer remark to the start; every other code centres
                // it.
                if (info?.tagVo?.code == DemandStatus.REC_REFUSED) {
                    // Gravity is reassigned on every visible bind because a recycled row may carry
                    // the other alignment.
                    tvStatusTip.gravity = Gravity.START
                } else {
                    tvStatusTip.gravity = Gravity.CENTER
                }
            } else {
                tvStatusTip.visibility = View.GONE
                recommendTipDiver.visibility = View.GONE
            }
            // Preference tags and the purpose-community line are refreshed from demandInfo; with a
            // null demandInfo both are hidden.
            if (info != null) {
                // In this branch, the visibility of both views is left to showTagInfo and
                // setTextEmptyGone. The else branch hides them directly.
                preferenceTagLayout.showTagInfo(info.speechTag, info.favorRemark)
                UIUtils.setTextEmptyGone(tvPurposeCommunity, info.purposeCommunity)
            } else {
                preferenceTagLayout.visibility = View.GONE
                tvPurposeCommunity.visibility = View.GONE
            }
        }
    }

}
