/*
 * Fills customer demand list rows from CustomerDemandListItem data, on top of the shared
 * ResourceListAdapter. bindView caches an ItemViewHolder in each row view's tag so the
 * findViewById lookups run once per inflated row. Each bind then fills text, visibility, rating,
 * house card and preference tags from the item. It also rewires the edit-favor click, which posts
 * a statistics event before opening the tag editor for that demand.
 */
package com.cydetec.alliance.tenant.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.MyRatingBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.tag.TenantEditFavorTagActivity
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.CustomerDemandListItem
import com.cydetec.alliance.tenant.util.setStatusTags
import com.cydetec.alliance.tenant.view.HouseItemCardView
import com.cydetec.alliance.tenant.view.PreferenceTagLayout

class CustomerDemandListAdapter : ResourceListAdapter<CustomerDemandListItem> {

    constructor(context: Context) :
            this(context, R.layout.tenant_customer_demand_list_item_layout)

    /**
     * Keeps the context that the edit-favor click later uses to start TenantEditFavorTagActivity.
     */
    constructor(context: Context, resId: Int) : super(context, resId) {
        this.mContext = context
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(convertView: View, position: Int, item: CustomerDemandListItem?) {
        val holder: ItemViewHolder
        // A null tag means this row view is new, so a holder is built and stored. Otherwise the
        // row is recycled, and its tag must hold an ItemViewHolder or the cast below throws.
        if (convertView.tag == null) {
            holder = ItemViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ItemViewHolder
        }
        // A null item changes nothing, so a recycled row keeps the previous item's content.
        item?.let {
            holder.mTvCustomerName.text = it.customerName
            holder.mTvRushCustomerDemandTag.visibility = if (it.isRushDemand()) View.VISIBLE else View.GONE
            holder.mTvCustomerDemandStatus.setStatusTags(it.tagVo)
            holder.mTvCustomerDemandTitle.text = it.title
            holder.mTvDemandInfo.text = it.detailInfo
            holder.mTvDemandProcess.text = UIUtils.getString(R.string.tenant_demand_process) + it.process
            holder.mTvUpdateDate.text = UIUtils.getString(R.string.tenant_demand_maintain_time, it.updateTime)
            holder.mTvRecommend.text = it.recommendInfo
            holder.mTvOverTimeInf.text = it.timeoutInfo
            // The listener is replaced on every bind and uses the item bound now, so a recycled
            // row opens the right demand. A null favorRemark is passed on as an empty string.
            holder.mTvEditFavor.setOnClickListener { _ ->
                TenantDigStatisticsManager.postEditFavorClickEvent()
                TenantEditFavorTagActivity.startActivity(mContext, it.demandId, it.favorRemark ?: "")
            }
            // A null starNum counts as zero. Any other value must be an integer string: "3" gives
            // a rating of 3.0f, and non-integer text makes toInt throw.
            holder.mDesireStrengthRatingbar.rating = (it.starNum ?: "0").toInt().toFloat()
            // The card is hidden when there is no house, so a recycled row never shows the
            // previous item's house.
            if (it.houseInfo != null) {
                holder.mHouseItemCardView.visibility = View.VISIBLE
                holder.mHouseItemCardView.setData(it.houseInfo!!)
            } else {
                holder.mHouseItemCardView.visibility = View.GONE
            }
            holder.mPreferenceTagLayout.showTagInfo(it.speechTag, it.favorRemark)
        }
    }

    /**
     * Holds each row's child views, looked up once when the holder is created from the row's root
     * view.
     */
    class ItemViewHolder(rootView: View) {

        val mTvOverTimeInf: TextView = rootView.findViewById(R.id.tv_recommend_over_time_inf)
        val mTvCustomerName: TextView = rootView.findViewById(R.id.tv_customer_name)
        val mTvRushCustomerDemandTag: TextView = rootView.findViewById(R.id.tvRushDemandTag)
        val mTvCustomerDemandStatus: TextView = rootView.findViewById(R.id.tv_customer_demand_status)
        val mTvCustomerDemandTitle: TextView = rootView.findViewById(R.id.tv_customer_demand_title)
        val mTvDemandInfo: TextView = rootView.findViewById(R.id.tv_demand_info)
        val mTvDemandProcess: TextView = rootView.findViewById(R.id.tv_process)
        val mTvUpdateDate: TextView = rootView.findViewById(R.id.tv_update_date)
        val mTvRecommend: TextView = rootView.findViewById(R.id.tv_recommend)
        val mTvEditFavor: TextView = rootView.findViewById(R.id.tv_edit_favor)
        var mDesireStrengthRatingbar: MyRatingBar = rootView.findViewById(R.id.desire_strength_ratingbar)
        val mHouseItemCardView: HouseItemCardView = rootView.findViewById(R.id.view_house_card)
        val mPreferenceTagLayout: PreferenceTagLayout = rootView.findViewById(R.id.ll_tenant_preference_tag_layout)
    }

}
