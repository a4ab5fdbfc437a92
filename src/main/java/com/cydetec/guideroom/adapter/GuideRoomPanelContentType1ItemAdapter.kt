/*
 * Binds a possibly null list of DetailTextInfo into rows of a single TextView, whose text is the
 * item's content passed through HighLightStringUtil with the guide room's main colour. Each holder
 * finds its TextView once when it is created, so binding only sets text, and rows are inflated
 * with the given context's LayoutInflater.
 */
package com.cydetec.guideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.DetailTextInfo
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.nhguideroom.utils.HighLightStringUtil

/**
 * Teleprompter section of type 1: one highlighted paragraph per row.
 */
class GuideRoomPanelContentType1ItemAdapter(private val mContext: Context?,
                                            private val mData: List<DetailTextInfo>?) :
    RecyclerView.Adapter<GuideRoomPanelContentType1ItemAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guide_room_panel_content_type_1, viewGroup, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // getOrNull keeps a stale position past the list's end from throwing; the row then gets
        // null content.
        val item = mData?.getOrNull(position)
        holder.mTvContent.text = HighLightStringUtil.convertHighLightStringToSpannable(
            item?.content, UIUtils.getColor(R.color.guide_room_main_color), true)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, giving zero rows.
        return mData?.size ?: 0
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvContent: TextView = itemView.findViewById(R.id.tv_content)
    }
}
