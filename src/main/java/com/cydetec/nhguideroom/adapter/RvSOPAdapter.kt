/*
 * Lists SOP modules as icon-and-title tabs and keeps two kinds of selection. Most modules share
 * one exclusive selectPosition, while the "voice" module toggles its own select flag
 * independently. A tap first reports the position to listener, then updates the selection through
 * select(position), which redraws all rows and notifies onSelectedListener, and finally uploads a
 * click event. During binding, the private select/deSelect(holder) helpers colour each row and
 * pick the blue or black icon for its type from iconMap.
 */
package com.cydetec.nhguideroom.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.guideroom.basiclib.bean.SOPModuleBean
import com.cydetec.guideroom.basiclib.util.DigUploadHelper
import com.cydetec.nhguideroom.R
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class RvSOPAdapter(val context: Context, val modules: MutableList<SOPModuleBean> = mutableListOf()) :
    RecyclerView.Adapter<RvSOPAdapter.SopViewHolder>() {
    /**
     * -1 means no non-voice tab is selected, and getSelect then returns null.
     */
    private var selectPosition = -1
    var listener: ((Int) -> Unit)? = null
    var onSelectedListener: ((Int) -> Unit)? = null


    // res/drawable/ tab:  0.蓝， 1.黑
    private val iconMap =
        linkedMapOf("around" to arrayOf(R.drawable.icon_sop_around_blue, R.drawable.icon_sop_around_black),
            "sandtable" to arrayOf(R.drawable.icon_sop_sandtable_blue, R.drawable.icon_sop_sandtable_black),
            "frame" to arrayOf(R.drawable.icon_sop_frame_blue, R.drawable.icon_sop_frame_black),
            "voice" to arrayOf(R.drawable.icon_sop_voice_blue, R.drawable.icon_sop_voice_black),
            "call" to arrayOf(R.drawable.icon_sop_call_blue, R.drawable.icon_sop_call_black),
            "setup" to arrayOf(R.drawable.icon_sop_setup_blue, R.drawable.icon_sop_setup_black))


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SopViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.nhguide_item_rv_sop, viewGroup, false)
        return SopViewHolder(v)
    }


    override fun getItemCount(): Int = modules.size

    override fun onBindViewHolder(holder: SopViewHolder, position: Int) {
        val type = modules.getOrNull(position)?.type
        holder.type = type
        holder.tv.text = modules.getOrNull(position)?.name
        // A type missing from iconMap gives a null id, which clears the icon; this blue icon is
        // then replaced by select or deSelect below.
        holder.icon.setImageDrawable(drawable(iconMap[type]?.getOrNull(0)))
        if (modules.getOrNull(position)?.type == "voice") {
            // Voice rows ignore selectPosition and need a non-null select flag.
            if (modules.getOrNull(position)?.select!!) select(holder) else deSelect(holder)
        } else {
            if (position == selectPosition) select(holder) else deSelect(holder)
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                listener?.invoke(position)
                select(position)
                // This runs after select, so a voice click reports the flag's new value; a switch
                // from false to true uploads "open".
                digUpload(position)
            }
        })
    }

    private fun digUpload(position: Int) {
        val param = HashMap<String, String>()
        val type = modules.getOrNull(position)?.type
        if (type == "voice") {
            param["click_style"] = if (modules.getOrNull(position)?.select!!) "open" else "close"
            DigUploadHelper.upload("33134", "AppClick", param)
        } else {
            // Non-voice rows need a non-null type at this point.
            param["tab_click"] = type!!
            DigUploadHelper.upload("33149", "AppClick", param)
        }
    }

    /**
     * Out-of-range positions are ignored. For voice the flag flips; for any other type the tab
     * becomes the single selected one and replaces any earlier choice. onSelectedListener fires in
     * both cases.
     */
    fun select(position: Int) {
        if (position !in 0 until modules.size) return
        val item = modules.getOrNull(position)
        when {
            item?.type == "voice" -> {
                item.select = item.select!!.not()
            }
            else -> selectPosition = position

        }
        notifyDataSetChanged()
        onSelectedListener?.invoke(position)
    }

    private fun select(holder: SopViewHolder) {
        holder.tv.setTextColor(color(R.color.color_3072F6))
        holder.root.background = drawable(R.drawable.bg_e5efff_4rd)
        holder.icon.setImageDrawable(drawable(iconMap[holder.type]?.getOrNull(0)))
    }

    fun getSelect(): String? {
        return modules.getOrNull(selectPosition)?.type
    }

    /**
     * Does nothing, and skips the redraw, when no tab is selected.
     */
    fun deSelect() {
        if (selectPosition !in 0 until modules.size) return
        selectPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Clears the selection only when the selected tab has the given type. An unknown type gives
     * -1, which matches only when nothing is selected, and the rows are then redrawn with no
     * visible change.
     */
    fun deSelect(type: String?) {
        type?.let {
            val index = getPositionByType(type)
            if (this.selectPosition == index) {
                this.selectPosition = -1
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns -1 for a null type or when no module has that type.
     */
    fun getPositionByType(type: String?): Int {
        var selectedIndex = -1
        type?.let { it ->
            modules.forEach {
                if (it.type == type) {
                    selectedIndex = modules.indexOf(it)
                }
            }
        }
        return selectedIndex
    }

    private fun deSelect(holder: SopViewHolder) {
        holder.tv.setTextColor(color(R.color.color_222222))
        holder.root.background = drawable(R.drawable.bg_f8f8f8_4rd)
        holder.icon.setImageDrawable(drawable(iconMap[holder.type]?.getOrNull(1)))
    }


    private fun drawable(@DrawableRes id: Int?): Drawable? =
        id?.let { context.resources.getDrawable(it) }

    @ColorInt
    private fun color(@ColorRes id: Int): Int = context.resources.getColor(id)

    class SopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var type: String? = null
        val root = itemView.findViewById<LinearLayout>(R.id.root)
        val icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val tv = itemView.findViewById<TextView>(R.id.tv_title)
    }

    /**
     * Appends to the list rather than replacing it; a null list leaves everything unchanged.
     */
    fun addData(data: List<SOPModuleBean>?) {
        data?.let {
            modules.addAll(it)
            notifyDataSetChanged()
        }
    }


}
