/*
 * Shows SurroundRoomData.Detail entries as a row of tabs and keeps one selected index in
 * selectPosition. A tab click, or a selectTab lookup by type, goes through select. select tells
 * onTabChangeListener about the change. For an in-range index it also stores the index and rebinds
 * every row, so only that tab gets white text and the rounded background.
 */
package com.cydetec.nhguideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.basiclib.util.DigUploadHelper
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.bean.SurroundRoomData

class TabCategoryAdapter(val context: Context, val list: MutableList<SurroundRoomData.Detail> = ArrayList()) :
    RecyclerView.Adapter<TabCategoryAdapter.TabViewHolder>() {
    /**
     * Starts at 0, so the first tab shows as selected before any click.
     */
    var selectPosition: Int = 0
    /**
     * Receives the detail at the chosen index, or null when the index is out of range, along with
     * the index itself.
     */
    var onTabChangeListener: ((detail: SurroundRoomData.Detail?, position: Int) -> Unit)? = null

    inner class TabViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.title)
        fun bindData(item: SurroundRoomData.Detail?) {
            item?.run {
                titleView.text = name
                val isSelected = selectPosition == adapterPosition
                titleView.setTextColor(UIUtils.getColor(if (isSelected) R.color.white else R.color.main_text))
                titleView.isSelected = isSelected
                titleView.background = if (isSelected) UIUtils.getDrawable(R.drawable.bg_corner_12_b0) else null
                titleView.isSelected = true
            }
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): TabViewHolder =
        TabViewHolder(LayoutInflater.from(context).inflate(R.layout.nhguide_map_nearby_category_item_layout, container, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val bean = list.getOrNull(position)
        holder.bindData(bean)
        // A click selects this row and records a click event with the tab's type as click_style.
        holder.itemView.setOnClickListener {
            select(position)
            DigUploadHelper.upload(
                "33145",
                "AppClick",
                mutableMapOf(Pair("click_style", bean?.type!!))
            )
        }
    }

    /**
     * Selects the first tab whose type matches. A null type or no match leaves both the selection
     * and the listener untouched.
     */
    fun selectTab(type: String?) {
        if (type == null) return
        list.forEachIndexed { index, detail ->
            if (detail.type == type) {
                select(index)
                return
            }
        }
    }

    fun select(position: Int) {
        val detail = list.getOrNull(position)
        // The listener runs before the range check. For example, position 5 in a 3-item list
        // reports (null, 5) while selectPosition stays as it was.
        onTabChangeListener?.invoke(detail, position)
        if (position in 0 until list.size) {
            selectPosition = position
            // A full rebind is needed so the previously selected row also restyles itself.
            notifyDataSetChanged()
        }
    }
}
