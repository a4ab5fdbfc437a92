/*
 * Lists houses as large selectable cards. bindView reuses a ViewHolder from the row's tag, passes
 * the adapter's onSelectItemListener and the item to the card, then reports the item to
 * onHouseCardExpoListener as an exposure. That callback runs on every bind, including for a null
 * item, so each rebind of the same row reports again.
 */
package com.cydetec.alliance.tenant.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.view.BigHouseItemCardView

/**
 * 新房源选择列表
 */
@SuppressLint("NewApi")
class TenantRecommendSelectAdapter constructor(mContext: Context, resourceId: Int) :
    ResourceListAdapter<HouseItemCardViewVo>(mContext, resourceId) {
    var onSelectItemListener: ((HouseItemCardViewVo) -> Unit)? = null

    interface OnHouseCardExpoListener {
        fun onExpore(houseCard: HouseItemCardViewVo?)
    }

    var onHouseCardExpoListener: OnHouseCardExpoListener? = null

    override fun bindView(convertView: View?, position: Int, item: HouseItemCardViewVo?) {
        if (convertView != null) {
            val holder: ViewHolder
            if (convertView.tag == null) {
                holder = ViewHolder(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            holder.setData(item)
            onHouseCardExpoListener?.onExpore(item)
        }
    }

    /**
     * This is an inner class so it can read the adapter's current onSelectItemListener. The
     * listener is copied onto the card at each bind, so setting it later takes effect on the next
     * bind.
     */
    inner class ViewHolder(view: View) {
        private var houseItemCard: BigHouseItemCardView = view.findViewById(R.id.house_card_view)

        fun setData(item: HouseItemCardViewVo?) {
            if (item != null) {
                houseItemCard.onSelectItemListener = onSelectItemListener
                houseItemCard.setData(item)
            }
        }
    }
}
