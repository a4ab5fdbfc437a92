/*
 * Renders a list of title labels and highlights the one at mCurrentSelectedIndex, which starts at
 * 0. Each bind colours the selected title with F4 on a rounded background and every other title
 * with F1 and no background. Tapping an unselected title reports its position to listener, moves
 * the selection there and rebinds every row. The selection changes only through these clicks, so
 * the owner learns of a change only through the callback.
 */
package com.cydetec.guideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.GuideRoomCommunityCheatSheetHostDetailItem
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

/**
 * 查看小区enrty页帮你快查 - title列表的适配器
 *
 */
class GuideRoomCommunityCheatSheetTitleItemAdapter(private val mContext: Context?,
                                                   private val mData: List<GuideRoomCommunityCheatSheetHostDetailItem?>?,
                                                   private val listener: (position: Int) -> Unit) :
    RecyclerView.Adapter<GuideRoomCommunityCheatSheetTitleItemAdapter.MyViewHolder>() {

    /**
     * Index of the highlighted title. It starts at 0, so the first title shows as selected before
     * any click, and it is not checked against the list size.
     */
    private var mCurrentSelectedIndex = 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guide_room_community_cheat_sheet_title, viewGroup, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Every assignment sits inside this check. A null entry or a null context leaves the
        // recycled row's text, colours and click listener as they were.
        val item = mData?.get(position)
        if (item != null && mContext != null) {
            if (mCurrentSelectedIndex == position){
                //是选中的
                holder.mTvTitle.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.F4, null))
                holder.mTvTitle.background = UIUtils.getDrawable(R.drawable.bg_corner_12_guide_room_main_color)
            }else{
                //非选中的
                holder.mTvTitle.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.F1, null))
                holder.mTvTitle.background = null
            }

            holder.mTvTitle.text = item.title
            holder.mTvTitle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // When the analytics bridge returns 1, the click stops here and neither the
                    // listener nor the selection is touched.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return
                    }

                    // A tap on the title that is already selected does nothing, so repeated taps
                    // on it do not call the listener again.
                    if (position != mCurrentSelectedIndex){
                        //如果点击的不是当前已经选中的item，则回调listener
                        listener.invoke(position)

                        mCurrentSelectedIndex = position
                        // Both the old and the new row must be restyled, so every row is rebound.
                        // For example, moving from 0 to 2 turns row 0 to F1 with no background and
                        // row 2 to F4 with the rounded background.
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder is never reached.
        return if (mData != null) mData!!.size else 0
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvTitle: TextView = itemView.findViewById(R.id.tv_title)
    }
}
