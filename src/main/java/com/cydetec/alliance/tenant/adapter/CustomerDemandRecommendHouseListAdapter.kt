/*
 * Binds each recommended-house row on a demand's detail page: the broker's avatar, name, brand and
 * level line, tag and contact buttons, the house card, the fit and not-fit actions, the answer
 * remark and the quality reason. bindView caches an ItemViewHolder in the row view's tag, so child
 * views are looked up only once for each inflated row. Fit and not-fit taps are passed to the one
 * OnRecommendclickListener kept by setOnRecommendClickListener. House exposure statistics are
 * posted once for each house code per adapter instance, tracked in mRecommendHouseEventList.
 * relationStatus is fixed at construction and decides whether the fit buttons are hidden.
 */
package com.cydetec.alliance.tenant.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil
import com.cydetec.alliance.common.util.ContactUtil
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.DemandHouseInfo
import com.cydetec.alliance.tenant.util.ConstantUtil.DemandStatus
import com.cydetec.alliance.tenant.view.HouseItemCardView

/**
 * <pre>
 *     desc   : 客源详情推荐信息adaper
 * </pre>
 */
class CustomerDemandRecommendHouseListAdapter(context: Activity, resId: Int, relationStatus: String)
    : ResourceListAdapter<DemandHouseInfo>(context, resId) {

    /**
     * Set once in init from the constructor argument and only compared against "2" and "1" in
     * bindView, so every row gets the same button visibility.
     */
    private val relationStatus: String
    /**
     * Only grows, so a house code is reported at most once per adapter, even when its row is
     * rebound while scrolling; contains is a linear scan of the list.
     */
    private val mRecommendHouseEventList = ArrayList<String>() //房源露数曝光过的房源
    /**
     * Keeps only the first listener; later calls are ignored while one is set, and nothing clears
     * it.
     */
    fun setOnRecommendClickListener(listener: OnRecommendclickListener) {
        if (this.onRecommendListener == null) {
            this.onRecommendListener = listener
        }
    }

    /**
     * Both callbacks receive the whole row item, not just the house, so the receiver can read
     * broker and demand data as well.
     */
    interface OnRecommendclickListener {
        fun onRefuseClick(item: DemandHouseInfo)
        fun onPassClick(item: DemandHouseInfo)
    }

    /**
     * Null until setOnRecommendClickListener is called; fit or not-fit taps before then do
     * nothing.
     */
    private var onRecommendListener: OnRecommendclickListener? = null

    init {
        this.relationStatus = relationStatus
    }

    /**
     * The layout passed as resId must contain every id below; a missing id makes the non-null
     * property assignment throw when the holder is built.
     */
    class ItemViewHolder(rootView: View) {
        val mOverTimeInfoTv: TextView = rootView.findViewById(R.id.tv_recommend_house_time_inf)
        val mIvBrokerAvator: ImageView = rootView.findViewById(R.id.iv_broker_avatar)
        val mIvBrokerImChat: ImageView = rootView.findViewById(R.id.iv_broker_im_chat)
        val mIvBrokerPhone: ImageView = rootView.findViewById(R.id.iv_broker_phone)
        val mTvBrokerName: TextView = rootView.findViewById(R.id.tv_broker_name)
        val mTvBrokerBrand: TextView = rootView.findViewById(R.id.tv_broker_brand)
        val mTvRecentDealInfo: TextView = rootView.findViewById(R.id.tv_recent_deal_info)
        val mTvRecommendContent: TextView = rootView.findViewById(R.id.tv_recommend_content)
        val mHouseItemCardView: HouseItemCardView = rootView.findViewById(R.id.house_item_card_view)
        val mTvRecommendHouseNotFit: TextView = rootView.findViewById(R.id.tv_recommend_house_not_fit)
        val mTvRecommendHouseFit: TextView = rootView.findViewById(R.id.tv_recommend_house_fit)
        val mTvAnswerMark: TextView = rootView.findViewById(R.id.tv_answer_mark)  //回复评价
        val mLlDemandDetailQualityTag: LinearLayout = rootView.findViewById(R.id.llDemandDetailQualityTag)
        val mTvDemandDetailQualityDesc: TextView = rootView.findViewById(R.id.tvDemandDetailQualityDesc)
        val mTvBrokerTag: TextView = rootView.findViewById(R.id.tv_broker_tag)
    }

    /**
     * A new holder is created only when the view has no tag; this assumes the tag is never used
     * for anything but this holder.
     */
    override fun bindView(convertView: View, position: Int, item: DemandHouseInfo) {
        val holder: ItemViewHolder
        if (convertView.tag == null) {
            holder = ItemViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ItemViewHolder
        }
        ImageUtil.loadCenterCropWithCircle(mContext, item.brokerInfo?.avatar, R.drawable.icon_avator, R.drawable.icon_avator, holder.mIvBrokerAvator)
        if (TextUtils.isEmpty(item.timeoutInfoReamrk)) {
            holder.mOverTimeInfoTv.visibility = View.GONE
        } else {
            holder.mOverTimeInfoTv.visibility = View.VISIBLE
            holder.mOverTimeInfoTv.text = item.timeoutInfoReamrk
            // timeoutStatus is compared with enum ordinals; any value other than INFO or WARNING
            // leaves the text colour as it was.
            if (item.timeoutStatus == DemandHouseInfo.TimeOutStatus.INFO.ordinal) {
                holder.mOverTimeInfoTv.setTextColor(UIUtils.getColor(R.color.color_666666))
            } else if (item.timeoutStatus == DemandHouseInfo.TimeOutStatus.WARNING.ordinal) {
                holder.mOverTimeInfoTv.setTextColor(UIUtils.getColor(R.color.color_fa3f3f))
            }
        }
        holder.mTvBrokerName.text = item?.brokerInfo?.name
        // Built from brand plus the agent string, then level; for example brand "A" and level "B"
        // give "A" + agent text + "B". A blank brand drops the agent suffix, and if both are blank
        // the label is empty.
        var brokerBrand = ""
        if (item?.brokerInfo?.brand != null && !item?.brokerInfo?.brand.isNullOrBlank()) {
            brokerBrand += item?.brokerInfo?.brand + mContext.getString(R.string.agent)
        }
        if (item?.brokerInfo?.level != null && !item?.brokerInfo?.level.isNullOrBlank()) {
            brokerBrand += item?.brokerInfo?.level
        }
        if (item.brokerInfo?.brokerTag.isNullOrEmpty()) {
            holder.mTvBrokerTag.visibility = View.GONE
        } else {
            holder.mTvBrokerTag.visibility = View.VISIBLE
            holder.mTvBrokerTag.text = item.brokerInfo?.brokerTag
        }
        holder.mTvBrokerBrand.text = brokerBrand
        holder.mTvRecentDealInfo.text = item?.brokerInfo?.dealNumInfo
        holder.mTvBrokerName.text = item?.brokerInfo?.name
        // Replaced on every bind so it captures the current item; with no phone the tap does
        // nothing and posts no statistic.
        holder.mIvBrokerPhone.setOnClickListener {
            if (item?.brokerInfo != null && item?.brokerInfo?.phone != null) {
                ContactUtil.goToCall(mContext, item.brokerInfo?.phone)
                TenantDigStatisticsManager.postMyDemandDetailCallPhoneAgentClick(item.brokerInfo?.userId, item.houseInfo?.houseDelCode)
            }
        }
        // Needs the broker's userId both to open the chat and to tag the statistic; without it the
        // tap is ignored.
        holder.mIvBrokerImChat.setOnClickListener {
            if (item?.brokerInfo != null && item?.brokerInfo?.userId != null) {
                TenantBusUtil.goToChat(mContext, item.brokerInfo?.userId)
                TenantDigStatisticsManager.postMyDemandDetailIMAgentClicked(item?.brokerInfo?.userId, item?.houseInfo?.houseDelCode)
            }
        }
        holder.mTvRecommendContent.text = item.recommendRemark
        // Hides both fit buttons for these two statuses; for other values their visibility comes
        // from the layout.
        if (relationStatus == "2" || relationStatus == "1") {
            holder.mTvRecommendHouseFit.visibility = View.GONE
            holder.mTvRecommendHouseNotFit.visibility = View.GONE
        }
        // The card, its click handler, the fit and not-fit handlers and the exposure report are
        // set only when the row has houseInfo.
        if (item.houseInfo != null) {
            holder.mHouseItemCardView.setData(item.houseInfo!!)

            holder.mHouseItemCardView.setNewAddData(item.houseInfo!!)
            holder.mHouseItemCardView.setOnClickListener {
                CommonMethodRouterUtil.goToHouseDetailActivity(mContext, item.houseInfo!!.houseDelCode)
                TenantDigStatisticsManager.postCuDemandHouseItemClick(item.houseInfo!!.houseDelCode)
            }
            holder.mTvRecommendHouseNotFit.setOnClickListener {
                if (onRecommendListener != null) {
                    onRecommendListener!!.onRefuseClick(item)
                }
            }
            holder.mTvRecommendHouseFit.setOnClickListener {
                if (onRecommendListener != null) {
                    onRecommendListener!!.onPassClick(item)
                }
            }

            // 房源露数
            if (item.houseInfo!!.houseDelCode != null
                    && !mRecommendHouseEventList.contains(item.houseInfo!!.houseDelCode)) {
                // The code is recorded before the statistic is posted, so a later bind of the same
                // house is skipped; a null code is never recorded or reported.
                item.houseInfo!!.houseDelCode?.let { mRecommendHouseEventList.add(it) }
                TenantDigStatisticsManager.postCuDetailRecHouseExposed(item.houseInfo!!.houseDelCode)
            }
        }

        // The remark needs both text and demand info; REC_PENDING also hides it.
        if (TextUtils.isEmpty(item.answerRemark) || item.demandInfo == null) {
            holder.mTvAnswerMark.visibility = View.GONE
        } else {
            // let only guards demandInfo against null after the check above; statusCode is then
            // read again through safe calls.
            item.demandInfo?.let {
                if (item.demandInfo?.statusCode == DemandStatus.REC_PENDING) {
                    holder.mTvAnswerMark.visibility = View.GONE
                } else {
                    holder.mTvAnswerMark.visibility = View.VISIBLE
                    holder.mTvAnswerMark.text = item.answerRemark
                    // REC_REFUSED aligns the remark to the start, all others centre it.
                    if(item.demandInfo?.statusCode == DemandStatus.REC_REFUSED){
                        holder.mTvAnswerMark.gravity = Gravity.START
                    }else{
                        holder.mTvAnswerMark.gravity =  Gravity.CENTER
                    }

                }
            }
        }
        // Both null and empty descriptions hide the whole quality tag container, not just its
        // text.
        if (item.qualityReasonDesc.isNullOrEmpty()) {
            holder.mLlDemandDetailQualityTag.visibility = View.GONE
        } else {
            holder.mLlDemandDetailQualityTag.visibility = View.VISIBLE
            holder.mTvDemandDetailQualityDesc.text = item.qualityReasonDesc
        }
    }
}
