/*
 * Lists the steps of a guide as a row of overlapping cards with one highlighted step, whose index
 * starts at 0. A tap asks listener whether the step may be entered, and only when it returns true
 * does select store the index, rebind every card and report the index to onSelectedListener.
 * Binding picks each card's icon pair from iconMap by module type, then applies the private select
 * or deSelect styling depending on selectPosition. setData replaces the modules and moves the
 * highlight back to the first one.
 */
package com.cydetec.guideroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.R
import com.cydetec.guideroom.basiclib.bean.SOPModuleBean
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.utils.DrawableTintColorUtil

class RvSOPAdapter(val context: Context, val modules: MutableList<SOPModuleBean> = mutableListOf()) : RecyclerView.Adapter<RvSOPAdapter.SopViewHolder>() {

    private var selectPosition = 0

    /**
     * Decides whether a tapped position may become selected. With no listener set, taps never
     * change the selection.
     */
    var listener: ((position: Int) -> Boolean)? = null

    /**
     * Fires after every accepted select, whether it comes from a tap or a direct call, but not for
     * out-of-range positions.
     */
    var onSelectedListener: ((position: Int) -> Unit)? = null

    // type -> [unselected icon, selected icon]
    private val iconMap = mutableMapOf<String?, Array<Int>>().also {
        it["introduce"] = arrayOf(R.drawable.icon_sop_opening_blue, R.drawable.icon_sop_opening_white)
        it["around"] = arrayOf(R.drawable.icon_sop_around_blue, R.drawable.icon_sop_around_white)
        it["house"] = arrayOf(R.drawable.icon_sop_house_blue, R.drawable.icon_sop_house_white)
        it["frame"] = arrayOf(R.drawable.icon_sop_frame_blue, R.drawable.icon_sop_frame_white)
        it["resblock"] = arrayOf(R.drawable.icon_sop_resblock_blue, R.drawable.icon_sop_resblock_white)
        it["question"] = arrayOf(R.drawable.icon_sop_question_blue, R.drawable.icon_sop_question_white)
        it["invitation"] = arrayOf(R.drawable.icon_sop_invitation_blue, R.drawable.icon_sop_invitation_white)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SopViewHolder {
        return SopViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_rv_sop, viewGroup, false))
    }

    override fun onBindViewHolder(holder: SopViewHolder, position: Int) {
        val type = modules.getOrNull(position)?.type
        // The type is kept on the holder so the styling methods can look up its icon pair.
        holder.type = type
        holder.tv.text = modules.getOrNull(position)?.name
        holder.icon.setImageDrawable(drawable(iconMap[type]?.getOrNull(0)).also {
            DrawableTintColorUtil.setDrawableTintMainColor(it) })

        // The tinted unselected icon set above is replaced here in both branches.
        if (selectPosition == position) {
            select(holder)
        } else {
            deSelect(holder)
        }
        holder.itemView.setOnClickListener {
            val success = listener?.invoke(position) ?: false
            if (success) {
                select(position)
            }
        }
        setMargin(holder.itemView, position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun select(position: Int) {
        if (position !in 0 until modules.size) return
        selectPosition = position
        notifyDataSetChanged()
        // The listener runs after notifyDataSetChanged, so it already sees the new selectPosition.
        onSelectedListener?.invoke(position)
    }

    private fun select(holder: SopViewHolder) {
        holder.tv.setTextColor(color(R.color.white))
        holder.root.background = drawable(R.drawable.bg_blue_shadow).also { DrawableTintColorUtil.setDrawableTintMainColor(it) }
        // The selected white icon is left untinted, unlike the unselected icon and the blue
        // background.
        holder.icon.setImageDrawable(drawable(iconMap[holder.type]?.getOrNull(1)))
    }

    private fun deSelect(holder: SopViewHolder) {
        holder.tv.setTextColor(color(R.color.main_text))
        holder.root.background = drawable(R.drawable.bg_white_shadow)
        holder.icon.setImageDrawable(drawable(iconMap[holder.type]?.getOrNull(0)).also { DrawableTintColorUtil.setDrawableTintMainColor(it) })
    }

    /**
     * A null resource id, as produced by an unknown type, yields null without touching resources.
     */
    private fun drawable(resId: Int?): Drawable? = resId?.let { context.resources.getDrawable(it) }

    private fun color(resId: Int): Int = context.resources.getColor(resId)

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SOPModuleBean>?) {
        modules.clear()
        // The index resets to 0 even when data is empty, so the first module of each new list is
        // highlighted.
        selectPosition = 0
        data?.let {
            modules.addAll(it)
        }
        notifyDataSetChanged()
    }

    class SopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var type: String? = null
        val root = itemView.findViewById<LinearLayout>(R.id.root)
        val icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val tv: TextView = itemView.findViewById(R.id.tv_title)
    }

    override fun getItemCount(): Int = modules.size

    // Neighbouring items overlap through negative end margins
    private fun setMargin(itemView: View, position: Int) {
        val lp = (itemView.layoutParams as RecyclerView.LayoutParams)
        // With a single item the first branch wins, giving a 6 dp start margin and a -12 dp end
        // margin.
        if (position == 0) {
            lp.setMargins(DensityUtil.dip2px(6f), 0, DensityUtil.dip2px(-12f), 0)
        } else if (position == itemCount - 1) {
            lp.setMargins(0, 0, DensityUtil.dip2px(6f), 0)
        } else {
            // The -12 dp end margin makes the next card start 12 dp before this one ends.
            lp.setMargins(0, 0, DensityUtil.dip2px(-12f), 0)
        }
        // Assigning the params back makes the view apply the new margins.
        itemView.layoutParams = lp
    }
}
