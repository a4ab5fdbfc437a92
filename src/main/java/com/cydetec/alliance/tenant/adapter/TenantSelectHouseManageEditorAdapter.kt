/*
 * Binds rows of a list of house cards that can be switched into an editing mode. bindView reuses
 * the ViewHolder kept in the row view's tag, or makes one and stores it there. The holder fills
 * the card, then shows and enables the card's delete icon only while isInEditor is true. A tap on
 * that icon reports the row's item to onDeleteItemListener.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.view.BigHouseItemCardView

/**
 * 功能描述：管理员 选房列表 - 编辑模式item
 **/
class TenantSelectHouseManageEditorAdapter(mContext: Context, resourceId: Int) : ResourceListAdapter<HouseItemCardViewVo>(mContext, resourceId) {

    //item删除按钮回调
    var onDeleteItemListener: ((item: HouseItemCardViewVo) -> Unit)? = null
    /**
     * Read on every bind, so a change only reaches rows when they are bound again.
     */
    var isInEditor: Boolean = false

    override fun bindView(convertView: View?, position: Int, item: HouseItemCardViewVo?) {
        if (convertView == null) return
        // A tag holding any other type makes this cast throw. A missing tag creates and stores a
        // holder, so the card lookup runs once per row view.
        val holder: ViewHolder = convertView.tag as ViewHolder? ?: run {
            ViewHolder(convertView).also { holder ->
                convertView.tag = holder
            }
        }
        holder.setData(item)
    }

    inner class ViewHolder(view: View) {
        private val houseItemCard: BigHouseItemCardView = view.findViewById(R.id.house_card_view)
        fun setData(item: HouseItemCardViewVo?) {
            // A null item leaves a reused row showing whatever it was last bound to.
            if (item == null) return
            houseItemCard.setData(item)
            houseItemCard.findViewById<ImageView>(R.id.house_item_delete_iv).run {
                isEnabled = isInEditor
                visibility = if (isInEditor) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            // The listener is set again on each bind, so a reused row reports the item it now
            // shows rather than an earlier one.
            houseItemCard.findViewById<ImageView>(R.id.house_item_delete_iv).setOnClickListener {
                onDeleteItemListener?.invoke(item)
            }
        }

    }
}
