/*
 * Backs a grid of five fixed setting toggles, each a SetUpBean with a type key, a selected flag
 * and an enabled flag. getView reuses cells through a holder kept in the view tag, and
 * onBindViewHolder styles each cell by its flags using icons looked up in iconMap by type.
 * select(position) is the entry point for taps: it flips the tapped bean, rewrites the flags of
 * beans that depend on it, redraws every cell with notifyDataSetChanged and then reports the
 * tapped type and its new flags to onSelectedListener. Bean state lives only in setUpLists, so
 * cells always show whatever select(position) last left there.
 */
package com.cydetec.guideroom.basiclib.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.cydetec.guideroom.basiclib.R
import com.cydetec.guideroom.basiclib.bean.SetUpBean
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class GvSetUpAdapter(val context: Context) : BaseAdapter() {
    /**
     * Invoked once per in-range select(position), after the list is updated, with the tapped
     * bean's type and its final enable and select values.
     */
    var onSelectedListener: ((type: String, enable: Boolean, select: Boolean) -> Unit)? = null
    /**
     * List order fixes grid positions, so callers of select(position) pass an index into this
     * list; at start only "video" and "voice" are enabled and only "voice" is selected.
     */
    private val setUpLists = mutableListOf<SetUpBean>().apply {
        add(SetUpBean(UIUtils.getString(R.string.setup_video), "video", false, true))
        add(SetUpBean(UIUtils.getString(R.string.setup_camera), "fanzhuan", false, false))
        add(SetUpBean(UIUtils.getString(R.string.setup_torch), "shanguandeng", false, false))
        add(SetUpBean(UIUtils.getString(R.string.setup_beauty), "meiyan", false, false))
        add(SetUpBean(UIUtils.getString(R.string.setup_voice), "voice", true, true))
    }
    /**
     * Each array is [icon for selected or disabled, icon for enabled but unselected]; "fanzhuan"
     * repeats one image, so only alpha and text color mark its state.
     */
    private val iconMap = mutableMapOf(
            "video" to arrayOf(R.drawable.icon_setup_video_open, R.drawable.icon_setup_video_close),
            "fanzhuan" to arrayOf(R.drawable.icon_setup_camera, R.drawable.icon_setup_camera),
            "shanguandeng" to arrayOf(R.drawable.icon_setup_torch_open, R.drawable.icon_setup_torch_close),
            "meiyan" to arrayOf(R.drawable.icon_setup_beauty_open, R.drawable.icon_setup_beauty_close),
            "voice" to arrayOf(R.drawable.icon_setup_vioce_open, R.drawable.icon_setup_vioce_close))

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Runs on every call, whether the cell is new or reused.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position)
        var ret: View
        var holder: SetUpViewHolder
        // A null convertView means there is no cell to recycle, so one is inflated and its holder
        // cached in the tag; the else branch casts that tag back, so any convertView passed in
        // must come from this adapter.
        if (convertView == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.basicguider_item_gv_setup, parent, false)
            holder = SetUpViewHolder(ret)
            holder.setupIv = ret.findViewById(R.id.setup_iv)
            holder.setupTv = ret.findViewById(R.id.setup_tv)
            ret.tag = holder
        } else {
            ret = convertView
            holder = convertView.tag as SetUpViewHolder
        }
        // Binding runs on both paths, so a reused cell loses its previous type, text and icon.
        onBindViewHolder(holder, position)
        return ret
    }

    override fun getItem(position: Int): Any = setUpLists[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = setUpLists.size

    /**
     * The type is set first because the state helpers look up icons through holder.type; disabled
     * takes priority over selected, so a bean with enable false renders dimmed even if select is
     * true.
     */
    fun onBindViewHolder(holder: SetUpViewHolder, position: Int) {
        holder.type = setUpLists.getOrNull(position)?.type

        holder.setupTv.text = setUpLists.getOrNull(position)?.name
        holder.setupIv.setImageDrawable(drawable(iconMap[holder.type]?.getOrNull(0)))

        if (!setUpLists[position].enable) {
            unEnable(holder)
        } else if (setUpLists[position].select) {
            select(holder)
        } else {
            deSelect(holder)
        }
    }

    /**
     * The constructor already finds both views, so the holder is usable as soon as it is built.
     */
    class SetUpViewHolder(itemView: View) {
        var setupIv: ImageView = itemView.findViewById(R.id.setup_iv)
        var setupTv: TextView = itemView.findViewById(R.id.setup_tv)
        var type: String? = null
    }

    /**
     * Positions outside 0..size-1, with five beans 0..4, are ignored with no redraw and no
     * callback.
     */
    fun select(position: Int) {
        if (position in 0..(setUpLists.size - 1)) {
            when (setUpLists[position].type) {
                // 手电筒和自拍互斥
                "shanguandeng" -> {
                    setUpLists.forEach { bean ->
                        when (bean.type) {
                            "fanzhuan" -> {
                                // 如果镜头是前置，不可以切换
                                // 如果镜头是后置，自拍可点击，则互斥
                                if (!bean.select) {
                                    setUpLists[position].select = !setUpLists[position].select
                                }
                            }
                            else -> {
                                setUpLists[position].select = !setUpLists[position].select
                            }
                        }
                    }
                }
                // 播放时，自拍按钮可以点击
                // 播放时，视频关闭，自拍不可点击
                // 播放时，视频关闭，需要关闭美颜
                "video" -> {
                    // Turning "video" on enables the three dependent beans and turning it off
                    // disables them; both branches clear their select, so they always come back
                    // unselected. Example: tapping position 0 at start gives "video" selected and
                    // "fanzhuan", "meiyan", "shanguandeng" enabled but unselected.
                    setUpLists[position].select = !setUpLists[position].select
                    if (setUpLists[position].select) {
                        setUpLists.forEach { bean ->
                            when (bean.type) {
                                "fanzhuan", "meiyan", "shanguandeng" -> {
                                    bean.enable = true
                                    bean.select = false
                                }
                            }
                        }
                    } else {
                        setUpLists.forEach { bean ->
                            when (bean.type) {
                                "fanzhuan", "meiyan", "shanguandeng" -> {
                                    bean.enable = false
                                    bean.select = false
                                }
                            }
                        }
                    }
                }
                "meiyan", "voice" -> {
                    // These two toggle on their own and change no other bean.
                    setUpLists[position].select = !setUpLists[position].select
                }
                // 前置镜头：关闭时，手电筒可点击
                // 前置镜头：打开时，手电筒不可点击
                "fanzhuan" -> {
                    // Selecting disables and unselects "shanguandeng"; deselecting only re-enables
                    // it, leaving it unselected.
                    setUpLists[position].select = !setUpLists[position].select
                    if (setUpLists[position].select) {
                        setUpLists.forEach { bean ->
                            when (bean.type) {
                                "shanguandeng" -> {
                                    bean.enable = false
                                    bean.select = false
                                }
                            }
                        }
                    } else {
                        setUpLists.forEach { bean ->
                            when (bean.type) {
                                "shanguandeng" -> {
                                    bean.enable = true
                                }
                            }
                        }
                    }
                }
            }
            // Every cell is redrawn because a tap can change beans other than the tapped one.
            notifyDataSetChanged()
            // The non-null assertion holds for the entries built above, since every type there is
            // a string literal.
            onSelectedListener?.invoke(setUpLists[position].type!!, setUpLists[position].enable, setUpLists[position].select)
        }
    }

    // 不可用
    private fun unEnable(holder: SetUpViewHolder) {
        // Text color and an icon alpha of 0.1 mark the cell as unusable while keeping the index 0
        // icon.
        holder.setupTv.setTextColor(color(R.color.color_1a222222))
        holder.setupIv.setAlpha(.1f)
        holder.setupIv.setImageDrawable(drawable(iconMap[holder.type]?.getOrNull(0)))
    }

    // 可用，未被选中
    private fun deSelect(holder: SetUpViewHolder) {
        // Only this state shows the index 1 icon.
        holder.setupTv.setTextColor(color(R.color.color_222222))
        holder.setupIv.setAlpha(1f)
        holder.setupIv.setImageDrawable(drawable(iconMap[holder.type]?.getOrNull(1)))
    }

    // 可用且被选中
    private fun select(holder: SetUpViewHolder) {
        holder.setupTv.setTextColor(color(R.color.color_222222))
        holder.setupIv.setAlpha(1f)
        holder.setupIv.setImageDrawable(drawable(iconMap[holder.type]?.getOrNull(0)))
    }

    private fun drawable(resId: Int?): Drawable? {
        // A null id, as when a type has no iconMap entry, gives null, which clears the ImageView.
        return resId?.let { context.resources.getDrawable(it) }
    }

    private fun color(resId: Int): Int {
        return context.resources.getColor(resId)
    }

    companion object {
    }
}
