/*
 * Shows a bar of plugin entries, each with a title and a remotely loaded icon, and routes taps to
 * listeners by the entry's type string. A tap first goes to the analytics bridge and then to
 * performClick, which records the selection, notifies onClickListener and calls the matching
 * OnNavigatorClickEvent method. Selection is kept in two slots: types listed in popTypeSet go to
 * selectPopPosition and all other types to lastSelectPosition, and each slot is cleared
 * separately. One entry can be hidden and later put back at its old index; addData and reset clear
 * this state along with the list.
 */
package com.cydetec.guideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ke.live.showing.entity.GuideRoomDetail.PluginFunction
import com.cydetec.guideroom.R
import com.cydetec.guideroom.utils.AnimationUtils
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.imageloader2.loader.LJImageLoader
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class RvNavigatorAdapter(val context: Context, val list: MutableList<PluginFunction> = mutableListOf())
    : RecyclerView.Adapter<RvNavigatorAdapter.NavigatorViewHolder>() {

    //当前最新点击事件
    var onClickListener: ((type: String) -> Unit)? = null
    var onNavigatorEvent: OnNavigatorClickEvent? = null
    var onSelectedListener: ((position: Int) -> Unit)? = null

    /**
     * Position of the last selected entry whose type is not in popTypeSet; -1 means none.
     */
    private var lastSelectPosition = -1
    /**
     * Position of the last selected entry whose type is in popTypeSet; -1 means none.
     */
    private var selectPopPosition = -1
    val popTypeSet = mutableSetOf("frameDecode","houseInfo","vr")
    /**
     * Index the hidden entry had before removal, used to reinsert it at the same spot.
     */
    private var mHiddenIndex = -1
    private var mHiddenBean: PluginFunction? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigatorViewHolder {
        return NavigatorViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_rv_bottom_navigator, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: NavigatorViewHolder, position: Int) {
        list.getOrNull(position)?.let {
            holder.title.text = it.title
            LJImageLoader
                .with(context)
                .url(it.iconUrl)
                .into(holder.icon)

            AnimationUtils.setClickAnimation(holder.itemView, 0.88f)
            // The listener captures the position at bind time, so a tap acts on the position this
            // row had when it was last bound.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // When the analytics bridge returns 1, the click stops there and no selection
                    // or callback happens.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return
                    }

                    performClick(position)
                }
            })

            setMargin(holder.itemView, position)

        }
    }

    /**
     * Margins are set again on every bind so a recycled view that moves to or from position 0 gets
     * the right left gap: 15dp for the first entry and 33dp for the rest, with no other margins.
     */
    private fun setMargin(itemView: View, position: Int) {
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        if (position == 0) {
            params.setMargins(DensityUtil.dip2px(15f), 0, 0, 0)
        } else {
            params.setMargins(DensityUtil.dip2px(33f), 0, 0, 0)
        }
        itemView.layoutParams = params
    }

    /**
     * For an out-of-range position this returns false and does nothing; otherwise selection and
     * onClickListener run before the type callback, and types not listed below get only those two.
     */
    fun performClick(position: Int): Boolean {
        list.getOrNull(position)?.let {
            select(position)
            onClickListener?.invoke(it.type)
            when (it.type) {
                "resblock" -> onNavigatorEvent?.onResblockEvent(it.actionUrl)
                "around" -> onNavigatorEvent?.onAroundEvent(it.actionUrl)
                "vr" -> onNavigatorEvent?.onVRClick(it.actionUrl)
                "frameDecode" -> onNavigatorEvent?.onFrameEvent(it.actionUrl,position)
                "houseInfo" -> onNavigatorEvent?.onHouseEvent(it.actionUrl,position)
            }
            return true
        }
        return false
    }

    fun select(position: Int) {
        // Out-of-range positions are ignored completely, including onSelectedListener.
        if (position in (0 until list.size)) {
            if (popTypeSet.contains(list[position].type)) {
                selectPopPosition = position
            } else {
                lastSelectPosition = position
            }
            notifyDataSetChanged()
            onSelectedListener?.invoke(position)
        }
    }

    /**
     * Example: with types [resblock, vr], passing "vr" puts 1 in the pop slot; passing "around"
     * finds -1 and clears only the non-pop slot, leaving the pop slot as it was.
     */
    fun selectByType(type: String?) {
        val position = getPositionByType(type)
        if (position == -1) {
            deSelectSop()
        } else {
            select(position)
        }
    }

    fun deSelectPop() {
        if (selectPopPosition != -1) {
            selectPopPosition = -1
            notifyDataSetChanged()
        }
    }

    fun deSelectSop() {
        if (lastSelectPosition != -1) {
            lastSelectPosition = -1
            notifyDataSetChanged()
        }
    }

    /**
     * Clears whichever slot holds this type's position, checking the non-pop slot first; an
     * unknown type changes nothing.
     */
    fun deSelect(type: String?) {
        val position = getPositionByType(type)
        if (position != -1) {
            if (position == lastSelectPosition) {
                lastSelectPosition = -1
                notifyDataSetChanged()
            } else if (position == selectPopPosition) {
                selectPopPosition = -1
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Clearing the list does not notify by itself; the deselect calls notify only if a slot was
     * set, so addData notifies again afterwards.
     */
    fun reset() {
        list.clear()
        mHiddenBean = null
        mHiddenIndex = -1
        deSelectPop()
        deSelectSop()
    }

    fun addData(newData: MutableList<PluginFunction>?) {
        reset()
        newData?.let {
            list.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * The whole list is scanned, so when types repeat the last match wins; a null or unknown type
     * gives -1.
     */
    fun getPositionByType(type: String?): Int {
        var position = -1
        type?.let { wantedType ->
            list.forEach {
                if (it.type == wantedType) {
                    position = list.indexOf(it)
                }
            }
        }
        return position
    }

    /**
     * 隐藏入口
     */
    fun hideEnter(type: String?) {
        // The search runs only while no entry is remembered; after that, every call removes the
        // same remembered entry whatever type is passed, and the index keeps its first value.
        type?.let { it ->
            if (mHiddenBean == null) {
                list.forEach {
                    if (it.type == type) {
                        mHiddenBean = it
                        mHiddenIndex = list.indexOf(it)
                    }
                }
            }
            mHiddenBean?.let {
                list.remove(it)
                notifyDataSetChanged()
            }

        }

    }


    /**
     * 显示入口
     */
    fun showHiddenEnter() {
        mHiddenBean?.let {
            // The contains check stops repeated calls from inserting the entry twice; mHiddenBean
            // stays set, so a later hideEnter removes it again.
            if (!list.contains(it)) {
                list.add(mHiddenIndex, it)
                notifyDataSetChanged()
            }
        }
    }

    class NavigatorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val icon = view.findViewById<ImageView>(R.id.iv_icon)
    }

    /**
     * Type-specific tap callbacks; the frame and house events also receive the tapped position.
     */
    interface OnNavigatorClickEvent {
        fun onResblockEvent(actionUrl: String?)
        fun onAroundEvent(actionUrl: String?)
        fun onVRClick(actionUrl: String?)
        fun onFrameEvent(actionUrl: String?,position:Int)
        fun onHouseEvent(actionUrl: String?,position:Int)
    }

}
