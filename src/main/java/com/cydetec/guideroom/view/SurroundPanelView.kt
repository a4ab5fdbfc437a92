/*
 * Builds a map panel with two faces. When open, it shows either a default surround view
 * (horizontal tabs over an info list) or a POI detail view (title, description and tags). When
 * closed, it shows a flipping line of text. getDataSource fills both lists and wires tab clicks so
 * each selection notifies the listener, returns to the default view and swaps the info rows.
 * upDataPoiInfo and upDateDesc switch to the POI view and fill it. The outer selectPosition is
 * shared state: TabRvAdapter writes it on selection and TabViewHolder reads it to draw the
 * highlighted tab.
 */
package com.cydetec.guideroom.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.R
import com.cydetec.guideroom.basiclib.view.FlowLayout
import com.cydetec.guideroom.basiclib.view.HorizontalSpaceItemDecoration
import com.cydetec.guideroom.bean.SurroundPanelBean
import com.cydetec.guideroom.bean.SurroundRoomData
import com.cydetec.guideroom.basiclib.ljmap.bean.PoiInfo
import com.cydetec.guideroom.model.SurroundPanelEvent
import com.cydetec.guideroom.basiclib.util.CollectionUtils
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.utils.DigUploadHelper
import com.cydetec.nhguideroom.utils.HighLightStringUtil
import com.cydetec.guideroom.basiclib.util.Safe
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.nhguideroom.utils.UilibTagUtil

class SurroundPanelView constructor(context: Context, parent: ViewGroup) :
    BasePanelView<
            SurroundPanelBean, //面板数据源
            SurroundPanelEvent>(context, parent) /*面板操作事件*/ {
    /**
     * The layout is inflated against parent for its layout params but not attached, since
     * attachToRoot is false.
     */
    private val openView = LayoutInflater.from(context).inflate(R.layout.layout_around_open_panel, parent, false)
    private val closeView = PanelCloseTextFlipper(context)

    /**
     * Only one of these two containers is visible at a time, and showStyle is the only place that
     * flips them.
     */
    private val defaultContainer = openView.findViewById<LinearLayout>(R.id.ll_default)
    private val poiContainer = openView.findViewById<RelativeLayout>(R.id.rl_poi)

    private val rvTab: RecyclerView = openView.findViewById(R.id.rv_tab)
    private val rvInfo: RecyclerView = openView.findViewById(R.id.rv_info)

    /**
     * These three views are looked up inside poiContainer, so they are only seen while the POI
     * style is shown.
     */
    private val poiTitle = poiContainer.findViewById<TextView>(R.id.tv_title)
    private val poiContent = poiContainer.findViewById<TextView>(R.id.tv_info)
    private val flowLayout = poiContainer.findViewById<FlowLayout>(R.id.fl_tag)

    /**
     * These stay null until getDataSource runs with non-null details, so selectTab and tab
     * callbacks do nothing before then.
     */
    private var tabAdapter: TabRvAdapter? = null
    private var infoAdapter: InfoRvAdapter? = null

    // 当前选择的tab
    private var selectPosition = 0

    override fun openView(): View = openView

    override fun closeView(): View = closeView

    override fun scrollableView(): View? = null
    /**
     * Each call forces the default style, replaces both layout managers and builds new adapters.
     * If details is null, the old adapters, if any, stay in place and no tab listener is wired.
     */
    override fun getDataSource(data: SurroundPanelBean) {
        showStyle(true)
        closeView.setText(data.shorts)
        rvTab.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvInfo.layoutManager = LinearLayoutManager(context)
        data.details?.let {
            // This is reset to 0 so the new tab list highlights its first entry.
            selectPosition = 0
            tabAdapter = TabRvAdapter(it)
            rvTab.adapter = tabAdapter
            // The guard stops repeated calls from stacking spacing decorations; 5dp is converted
            // to pixels before use.
            if (rvTab.itemDecorationCount == 0) {
                rvTab.addItemDecoration(HorizontalSpaceItemDecoration(DensityUtil.dip2px(5f)))
            }
            // The info list starts with the first tab's entries, or empty if the first tab or its
            // list is missing, so later tab switches still update it.
            it.getOrNull(0)?.list.orEmpty().let { firstList ->
                infoAdapter = InfoRvAdapter(firstList.toMutableList())
                rvInfo.adapter = infoAdapter
            }
            // For an out-of-range position info is null, so the listener gets a null type, the
            // info list is cleared and the upload sends an empty click_location.
            tabAdapter?.onTabChangeListener = { info, position ->
                listener?.onSelectCategory(position, info?.type)
                showStyle(true)
                infoAdapter?.updateInfo(info?.list)

                //埋点上报
                DigUploadHelper.upload(
                    "32005",
                    "AppClick",
                    mutableMapOf("click_location" to (info?.type ?: ""))
                )
            }
        }
    }

    //POI详情展示
    fun upDataPoiInfo(data: PoiInfo?) {
        // A null POI is ignored and the panel keeps whatever style it had.
        data?.also {
            showStyle(false)
            poiTitle.text = data.title
            setDesc(data)
            updateTags(data)
        }
    }

    //步行导航距离描述
    fun upDateDesc(subtitle: String?, community: String?, distance: String?, duration: String?) {
        // For example, subtitle "A" gives "A ｜ " followed by the formatted route_desc string; an
        // empty subtitle gives only the route string.
        val desc = StringBuilder()
        if (Safe.String.notEmpty(subtitle)) {
            desc.append(subtitle)
            desc.append(" ｜ ")
        }
        desc.append(UIUtils.getString(R.string.route_desc, community, distance, duration))
        val value = desc.toString()
        // The highlight colour runs from the first 步 in the text through to its end.
        val begin = value.indexOf("步")
        val spanable = SpannableString(value)
        spanable.setSpan(
            ForegroundColorSpan(UIUtils.getColor(R.color.guide_room_main_color)),
            begin,
            value.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        poiContent.text = spanable
    }

    private fun updateTags(poiInfo: PoiInfo) {
        // Tag views are rebuilt from scratch on each call and limited to one line; an empty tag
        // list hides the row instead.
        if (!CollectionUtils.isEmpty(poiInfo.tags)) {
            flowLayout.removeAllViews()
            val tags = UilibTagUtil.initColorTags(context, poiInfo.tags)
            flowLayout.maxLineNum = 1
            for (tag in tags) {
                flowLayout.addView(tag)
            }
            flowLayout.visibility = View.VISIBLE
        } else {
            flowLayout.visibility = View.GONE
        }
    }

    /**
     * routeDesc takes priority over distanceDesc. For example, subTitle "Cafe", an empty routeDesc
     * and distanceDesc "200m" give "Cafe|200m". With no subtitle only the distance text is shown,
     * and with neither the description view is hidden.
     */
    private fun setDesc(poiInfo: PoiInfo?) {
        val content = StringBuilder()
        if (Safe.String.notEmpty(poiInfo?.subTitle)) {
            content.append(poiInfo?.subTitle)
        }
        val hasRouteDesc = Safe.String.notEmpty(poiInfo?.routeDesc)
        val distanceDesc = if (hasRouteDesc) {
            poiInfo?.routeDesc
        } else {
            poiInfo?.distanceDesc
        }
        val hasDistanceDesc = Safe.String.notEmpty(distanceDesc)
        if (hasDistanceDesc) {
            if (content.isNotEmpty()) {
                content.append('|')
            }
            content.append(distanceDesc)
        }
        if (content.isNotEmpty()) {
            poiContent.text = content
            poiContent.visibility = View.VISIBLE
        } else {
            poiContent.visibility = View.GONE
        }
    }

    fun showStyle(isDefault: Boolean) {
        defaultContainer.visibility = if (isDefault) View.VISIBLE else View.GONE
        poiContainer.visibility = if (isDefault) View.GONE else View.VISIBLE
    }

    fun selectTab(tabType: String?) {
        // This does nothing until getDataSource has created the tab adapter.
        tabAdapter?.selectTab(tabType)
    }

    /**
     * The flipping text runs only while the panel is closed.
     */
    override fun onPanelOpen() {
        closeView.stopFlipping()
    }

    override fun onPanelClose() {
        closeView.startFlipping()
    }

    /**
     * The tab list itself never changes; which tab is selected lives in the outer selectPosition.
     */
    inner class TabRvAdapter constructor(val list: List<SurroundRoomData.Detail> = mutableListOf()) :
        RecyclerView.Adapter<TabViewHolder>() {
        var onTabChangeListener: ((info: SurroundRoomData.Detail?, position: Int) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.map_nearby_category_item_layout, parent, false)
            return TabViewHolder(view)
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            holder.bindData(list.getOrNull(position))
            // The click handler captures the position at bind time; this relies on
            // notifyDataSetChanged rebinding every row.
            holder.itemView.setOnClickListener { select(position) }
        }

        /**
         * The first tab whose type matches is selected. A null type or no match leaves the
         * selection and listener untouched.
         */
        fun selectTab(type: String?) {
            if (type == null) {
                return
            }
            for (i in 0 until list.size) {
                if (list[i].type == type) {
                    select(i)
                    return
                }
            }
        }

        fun select(position: Int) {
            // The listener fires before the range check, so an out-of-range position still reports
            // with a null detail. Only valid positions move selectPosition and redraw every row,
            // which refreshes both the old and new highlight.
            onTabChangeListener?.invoke(list.getOrNull(position), position)
            if (position in list.indices) {
                selectPosition = position
                notifyDataSetChanged()
            }
        }
    }

    inner class TabViewHolder constructor(val view: View) : RecyclerView.ViewHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.title)
        val bg = view.findViewById<View>(R.id.bg)

        fun bindData(item: SurroundRoomData.Detail?) {
            item?.also {
                titleView.text = item.name
                // For example, with selectPosition 2 the row at adapter position 2 gets white text
                // and a visible background, while the other rows get main_text colour and an
                // INVISIBLE background that still keeps its space.
                val select = selectPosition == adapterPosition
                titleView.setTextColor(UIUtils.getColor(if (select) R.color.white else R.color.main_text))
                titleView.isSelected = select
                bg.visibility = if (select) View.VISIBLE else View.INVISIBLE
                titleView.isSelected = true
            }
        }
    }

    /**
     * The adapter owns a mutable copy of the rows, which updateInfo replaces in place.
     */
    inner class InfoRvAdapter(val list: MutableList<SurroundRoomData.Info> = mutableListOf()) :
        RecyclerView.Adapter<InfoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_rv_surround_panel_info, parent, false)
            return InfoViewHolder(view)
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
            holder.title.text = list.getOrNull(position)?.title
            // The text is cleared first, so when content is null a recycled row does not keep the
            // previous item's content.
            holder.content.text = null
            list.getOrNull(position)?.content?.apply {
                holder.content.text = HighLightStringUtil.convertHighLightStringToSpannable(
                    this, UIUtils.getColor(R.color.guide_room_main_color),
                    true
                )
            }
        }

        fun updateInfo(newData: List<SurroundRoomData.Info>?) {
            // The list is cleared before the null check, so a null newData leaves the list empty;
            // the full refresh then redraws every row.
            list.clear()
            newData?.apply {
                list.addAll(this)
            }
            notifyDataSetChanged()
        }
    }

    inner class InfoViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val content = view.findViewById<TextView>(R.id.tv_content)
    }
}
