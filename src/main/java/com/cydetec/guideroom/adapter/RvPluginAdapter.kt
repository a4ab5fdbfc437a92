/*
 * Shows a row of plugin entries that split the screen width evenly, each with an icon and a title,
 * and turns a tap into callbacks. A tap goes through actionClickPosition, which records the
 * selection, reports the position and title to onClickListener, and then routes the entry's
 * actionUrl to optionClickEvent according to its type. hideEnter takes one entry out and
 * showHiddenEnter puts it back at its old index, and both keep selectPosition on the same entry.
 * setData resets both the selection and the hidden entry.
 */
package com.cydetec.guideroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ke.live.showing.entity.GuideRoomDetail
import com.cydetec.guideroom.R
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.imageloader2.loader.LJImageLoader

class RvPluginAdapter(val context: Context, val list: MutableList<GuideRoomDetail.PluginFunction> = mutableListOf()) : RecyclerView.Adapter<RvPluginAdapter.PluginViewHolder>() {

    var optionClickEvent: OnPluginOptionClickEvent? = null

    /**
     * Index of the selected entry, or -1 for none. It blocks repeat taps on the same entry and is
     * kept in step when entries are hidden or restored.
     */
    private var selectPosition = -1

    /**
     * Receives the tapped position and that entry's title, before the type-specific callback runs.
     */
    var onClickListener: ((Int, String?) -> Unit)? = null

    /**
     * The entry removed by hideEnter and the index it had at that time. Both stay set after
     * showHiddenEnter and are cleared only by setData.
     */
    private var mHiddenBean: GuideRoomDetail.PluginFunction? = null
    private var mHiddenIndex = -1

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PluginViewHolder {
        return PluginViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_rv_bottom_plugin, viewGroup, false))
    }

    override fun onBindViewHolder(holder: PluginViewHolder, position: Int) {
        val bean = list.getOrNull(position) ?: return
        LJImageLoader.with(context).url(bean.iconUrl).into(holder.icon)
        // Items share the screen width evenly
        (holder.root.layoutParams as ViewGroup.MarginLayoutParams).width = DensityUtil.getScreenWidth() / list.size
        holder.tv.text = bean.title
        holder.root.setOnClickListener {
            // The position is captured at bind time. Every change in this adapter calls
            // notifyDataSetChanged, which rebinds the rows and refreshes the captured value.
            actionClickPosition(position)
        }
    }

    fun actionClickPosition(position: Int) {
        // A second tap on the selected entry fires no callbacks until the selection is cleared by
        // deSelect or setData.
        if (selectPosition == position) return
        select(position)
        val bean = list.getOrNull(position) ?: return
        // onClickListener runs first, then onClickByType.
        onClickListener?.invoke(position, bean.title)
        onClickByType(bean.type, bean.actionUrl)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun select(position: Int) {
        // An out-of-range position leaves the selection unchanged, and actionClickPosition then
        // returns at its getOrNull check, so no callback fires.
        if (position !in 0 until list.size) return
        selectPosition = position
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deSelect() {
        if (selectPosition !in 0 until list.size) return
        selectPosition = -1
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deSelect(type: String?) {
        if (type != null) {
            val position = getPositionByType(type)
            // The selection clears only when the selected entry is the last one of that type. An
            // unknown type yields -1, which matches only when nothing is selected.
            if (selectPosition == position) {
                selectPosition = -1
                notifyDataSetChanged()
            }
        }
    }

    fun getPositionByType(type: String?): Int {
        // Finds the last entry with that type and maps it back to an index with indexOf. A null
        // type or no match gives -1.
        return type?.let { t ->
            list.lastOrNull {  it.type == t}?.let { list.indexOf(it) } ?: -1
        } ?: -1
    }

    private fun onClickByType(type: String?, actionUrl: String?) {
        // A null or unlisted type triggers no callback.
        when (type) {
            "frameDecode" -> optionClickEvent?.onFrameClick(actionUrl)
            "switchHouse" -> optionClickEvent?.onChangeHouseClick(actionUrl)
            "houseInfo" -> optionClickEvent?.onHouseClick(actionUrl)
            "phone" -> optionClickEvent?.onPhoneClick(actionUrl)
            "invite" -> optionClickEvent?.onInviteAgentClick(actionUrl)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newData: List<GuideRoomDetail.PluginFunction>?) {
        selectPosition = -1
        mHiddenBean = null
        mHiddenIndex = -1
        list.clear()
        newData?.let { list.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * 隐藏指定类型的插件入口，并记住其位置
     */
    @SuppressLint("NotifyDataSetChanged")
    fun hideEnter(type: String?) {
        if (type != null) {
            // Only the first hidden entry is recorded. Once it is set, later calls remove that
            // same stored entry whatever type is passed, until setData clears it.
            if (mHiddenBean == null) {
                list.lastOrNull { it.type == type }?.let {
                    mHiddenBean = it
                    mHiddenIndex = list.indexOf(it)
                }
            }
            mHiddenBean?.let {
                val index = list.indexOf(it)
                // The selection shifts down when an entry before it is removed: with 3 selected
                // and index 1 hidden, the selection becomes 2.
                if (list.remove(it) && index < selectPosition) selectPosition--
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 在原位置恢复被隐藏的插件入口
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showHiddenEnter() {
        // The contains check stops a second insertion when the entry is already back in the list.
        if (mHiddenBean != null && !list.contains(mHiddenBean)) {
            // This requires mHiddenIndex to be at most list.size, otherwise add throws
            // IndexOutOfBoundsException.
            list.add(mHiddenIndex, mHiddenBean!!)
            // An insert at or before the selection moves it up: with 2 selected and a reinsert at
            // 1, the selection becomes 3.
            if (mHiddenIndex <= selectPosition) selectPosition++
            notifyDataSetChanged()
        }
    }

    /**
     * Each method receives the tapped entry's actionUrl, and onClickByType picks one by type, for
     * example onFrameClick for frameDecode.
     */
    interface OnPluginOptionClickEvent {
        fun onFrameClick(actionUrl: String?)
        //换房源
        fun onChangeHouseClick(actionUrl: String?)
        //房源信息
        fun onHouseClick(actionUrl: String?)
        //给经纪人打电话
        fun onPhoneClick(actionUrl: String?)
        //邀请经纪人
        fun onInviteAgentClick(actionUrl: String?)
    }

    override fun getItemCount(): Int = list.size

    class PluginViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv : TextView= view.findViewById(R.id.tv_title)
        val icon : ImageView= view.findViewById(R.id.iv_icon)
        val root: RelativeLayout = view.findViewById(R.id.rl_root)
    }
}
