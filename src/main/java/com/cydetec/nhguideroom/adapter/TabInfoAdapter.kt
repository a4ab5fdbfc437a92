/*
 * Lists SurroundRoomData.Info rows, each as a title plus a content text whose highlight markup is
 * turned into a spannable in the main colour. The adapter owns its list, and updateInfo replaces
 * that list as a whole.
 */
package com.cydetec.nhguideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.bean.SurroundRoomData
import com.cydetec.nhguideroom.utils.HighLightStringUtil

class TabInfoAdapter(val context: Context, val list: MutableList<SurroundRoomData.Info> = ArrayList()) :
    RecyclerView.Adapter<TabInfoAdapter.InfoViewHolder>() {

    inner class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val content = view.findViewById<TextView>(R.id.tv_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder =
            InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.nhguide_item_rv_surround_panel_info, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        // getOrNull gives null rather than throwing, and a null item leaves the title empty.
        val item = list.getOrNull(position)
        holder.title.text = item?.title
        // With null content the text of a recycled holder is cleared.
        holder.content.text = item?.content?.let { content ->
            HighLightStringUtil.convertHighLightStringToSpannable(
                    content, UIUtils.getColor(R.color.guide_room_main_color), true)
        }
    }

    /**
     * Replaces the shown rows with the items of newData. A null argument just empties the list,
     * and every row is rebound in both cases.
     */
    fun updateInfo(newData: List<SurroundRoomData.Info>?) {
        list.clear()
        if (newData != null) {
            list.addAll(newData)
        }
        notifyDataSetChanged()
    }
}
