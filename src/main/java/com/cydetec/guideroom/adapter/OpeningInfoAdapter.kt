/*
 * Shows a mixed list of opening details, choosing a row layout from each item's runtime type.
 * DetailTextInfo rows get a subtitle and highlighted text. DetailMapInfo rows get a subtitle and a
 * nested vertical list of key/value pairs. getItemViewType maps each item to a key,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder passes the row to bindText
 * or bindMap depending on the holder's class. The nested MapInfoAdapter is created on a holder's
 * first bind and refilled through updata on later binds, so a recycled holder keeps reusing its
 * inner adapter.
 */
package com.cydetec.guideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.DetailMapInfo
import com.cydetec.guideroom.bean.DetailTextInfo
import com.cydetec.nhguideroom.utils.HighLightStringUtil
import com.cydetec.guideroom.utils.UIUtils

class OpeningInfoAdapter(
    val context: Context,
    val data: List<Any> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * View-type keys that getItemViewType returns and onCreateViewHolder switches on; an item that
     * is neither text nor map info gets KEY_INVALID.
     */
    companion object {
        const val KEY_INVALID        = -1
        const val KEY_TEXT           = 1
        const val KEY_MAP_INFO       = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            KEY_TEXT -> TextInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_opening_text_info, parent, false))
            KEY_MAP_INFO -> MapInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_opening_map_info, parent, false))
            // Unknown view types are wrapped around an empty placeholder view
            else -> EmptyViewHolder(View(context))
        }
    }

    override fun getItemCount() = data.size

    /**
     * Dispatch goes by holder class rather than view type, so EmptyViewHolder rows are never
     * bound; each cast expects the item here to match the holder that was created for its view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, positon: Int) {
        when (holder) {
            is TextInfoViewHolder -> {
                val item = data.getOrNull(positon) as DetailTextInfo?
                bindText(holder, positon, item)
            }
            is MapInfoViewHolder -> {
                val item = data.getOrNull(positon) as DetailMapInfo?
                bindMap(holder, positon, item)
            }
        }
    }

    private fun bindText(holder: TextInfoViewHolder, position: Int, data: DetailTextInfo?) {
        holder.subtitle.text = data?.title
        // Text is cleared first so that a recycled holder whose new item has no content does not
        // keep the previous row's text.
        holder.info.text = null
        data?.content?.let {
            // Content becomes a Spannable tinted with the guide room main color; the trailing true
            // is passed to HighLightStringUtil unchanged.
            val s = HighLightStringUtil.convertHighLightStringToSpannable(it, UIUtils.getColor(R.color.guide_room_main_color), true)
            holder.info.text = s
        }
        // Only row 0 hides its divider; every other row sets it back to visible.
        holder.line.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
    }

    private fun bindMap(holder: MapInfoViewHolder, position: Int, data: DetailMapInfo?) {
        holder.subtitle.text = data?.title
        data?.content?.let {
            // On a holder's first bind there is no inner adapter yet, so a LinearLayoutManager and
            // an adapter over a mutable copy of the content are installed; later binds of the same
            // holder replace the rows in place.
            val adapter = holder.rv.adapter
            if (adapter == null) {
                holder.rv.layoutManager = LinearLayoutManager(context)
                holder.rv.adapter = MapInfoAdapter(context, it.toMutableList())
            } else {
                (adapter as MapInfoAdapter).updata(data.content)
            }
        }
        // When the new item has no content, any existing inner adapter is emptied so stale rows
        // from an earlier bind disappear; if no adapter exists yet, nothing happens.
        if (data?.content == null) (holder.rv.adapter as MapInfoAdapter?)?.updata(null)
        holder.line.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Example: data = [DetailTextInfo, DetailMapInfo, "x"] yields 1, 2, -1, and an out-of-range
     * position also yields -1 through getOrNull.
     */
    override fun getItemViewType(position: Int): Int {
        val obj = data.getOrNull(position)
        return when (obj) {
            is DetailTextInfo -> KEY_TEXT
            is DetailMapInfo -> KEY_MAP_INFO
            else -> KEY_INVALID
        }
    }

    class MapInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subtitle = view.findViewById<TextView>(R.id.tv_subtitle)
        val rv = view.findViewById<RecyclerView>(R.id.rv_keynote)
        val line = view.findViewById<View>(R.id.line)
    }

    class TextInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subtitle = view.findViewById<TextView>(R.id.tv_subtitle)
        val info = view.findViewById<TextView>(R.id.tv_info)
        val line = view.findViewById<View>(R.id.line)
    }

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Inner adapter for the key/value pairs of one DetailMapInfo; it owns its list and changes it
     * only through updata.
     */
    class MapInfoAdapter(
        val context: Context,
        val list: MutableList<DetailMapInfo.ItemInfo> = mutableListOf()
    ) : RecyclerView.Adapter<ItemInfoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemInfoViewHolder {
            return ItemInfoViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_rv_opening_map_item_info,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount() = list.size

        /**
         * The key goes to the tag view and the value to the info view, highlighted as in text
         * rows; the info text is reset first so a null value leaves it blank.
         */
        override fun onBindViewHolder(holder: ItemInfoViewHolder, position: Int) {
            holder.tag.text = list.getOrNull(position)?.key
            holder.tv.text = null
            list.getOrNull(position)?.value?.let {
                holder.tv.text = HighLightStringUtil.convertHighLightStringToSpannable(it, UIUtils.getColor(R.color.guide_room_main_color), true)
            }
        }

        fun updata(newData: List<DetailMapInfo.ItemInfo>?) {
            // A null or empty list clears the old rows and returns early.
            if (newData?.isEmpty() != false) {
                list.clear()
                notifyDataSetChanged()
                return
            }
            // Otherwise the rows are fully replaced rather than merged, and the whole list is
            // redrawn.
            list.clear()
            list.addAll(newData)
            notifyDataSetChanged()
        }

    }

    /**
     * Views for one key/value row of the nested list.
     */
    class ItemInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tag = itemView.findViewById<TextView>(R.id.tag)
        val tv = itemView.findViewById<TextView>(R.id.tv_info)
    }

}
