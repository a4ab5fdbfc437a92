/*
 * Shows a panel of information about the surroundings in one of two mutually exclusive styles. The
 * default style has a horizontal strip of category tabs, a list of info rows for the chosen
 * category, and an optional report block. The POI style has a title, a one-line description and a
 * single row of tags. getDataSource builds both adapters from the bean's details. A tap or
 * selectTab call goes through TabRvAdapter.select, which runs the tab-change callback and then
 * moves the shared selectPosition that TabViewHolder reads to draw the highlight.
 */
package com.cydetec.nhguideroom.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.guideroom.basiclib.ljmap.bean.PoiInfo
import com.cydetec.guideroom.basiclib.util.CollectionUtils
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.basiclib.util.DigUploadHelper
import com.cydetec.guideroom.basiclib.util.Safe
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.guideroom.basiclib.view.BasePanelView
import com.cydetec.guideroom.basiclib.view.FlowLayout
import com.cydetec.guideroom.basiclib.view.HorizontalSpaceItemDecoration
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.bean.SurroundPanelBean
import com.cydetec.nhguideroom.bean.SurroundRoomData
import com.cydetec.nhguideroom.model.SurroundPanelEvent
import com.cydetec.nhguideroom.utils.HighLightStringUtil
import com.cydetec.nhguideroom.utils.UilibTagUtil

class SurroundPanelView(context: Context, parent: ViewGroup) : BasePanelView<SurroundPanelBean, SurroundPanelEvent>(context, parent) {
    /**
     * Inflated without attaching, so parent only supplies layout params; every view field below is
     * looked up inside this tree.
     */
    private val openView = LayoutInflater.from(context).inflate(R.layout.nhguide_layout_around_open_panel, parent, false)

    override fun openView() = openView

    /**
     * Only the open view exists for this panel; the closed and scrollable views are reported as
     * null.
     */
    override fun closeView(): View? = null

    override fun scrollableView(): View? = null

    // 默认
    private val defaultContainer: LinearLayout = openView.findViewById(R.id.ll_default)

    // tab
    private val rvTab: RecyclerView = openView.findViewById(R.id.rv_tab)

    // info
    private val rvInfo: RecyclerView = openView.findViewById(R.id.rv_info)

    // report
    private val reportTitle: TextView = openView.findViewById(R.id.tv_title)
    private val reportContent: TextView = openView.findViewById(R.id.tv_content)
    private val reportView: View = openView.findViewById(R.id.report_view)
    // ////////////////////
    // poi数据
    // ////////////////////
    private val poiContainer: RelativeLayout = openView.findViewById(R.id.rl_poi)
    /**
     * Looked up inside poiContainer rather than openView, so this binds to the tv_title within the
     * POI block even though the report block uses the same id.
     */
    private val poiTitle: TextView = poiContainer.findViewById(R.id.tv_title)
    private val poiContent: TextView = poiContainer.findViewById(R.id.tv_info)
    private val flowLayout: FlowLayout = poiContainer.findViewById(R.id.fl_tag)

    private var tabAdapter: TabRvAdapter? = null
    private var infoAdapter: InfoRvAdapter? = null
    /**
     * Index of the highlighted tab, shared by TabRvAdapter.select (writer), getDataSource (reset
     * to 0) and TabViewHolder.bindData (reader).
     */
    private var selectPosition = 0

    /**
     * Each call replaces the tab adapter and resets selectPosition, so the first tab is
     * highlighted to match the info and report shown.
     */
    override fun getDataSource(data: SurroundPanelBean) {
        showStyle(true)
        rvTab.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvInfo.layoutManager = LinearLayoutManager(context)
        rvInfo.isNestedScrollingEnabled = false
        val details = data.details
        if (details != null) {
            selectPosition = 0
            tabAdapter = TabRvAdapter(details)
            rvTab.adapter = tabAdapter
            // Decorations accumulate on a RecyclerView, so the spacing is added only on the first
            // call; otherwise each refresh would widen the gaps.
            if (rvTab.itemDecorationCount <= 0) {
                rvTab.addItemDecoration(HorizontalSpaceItemDecoration(DensityUtil.dip2px(5f)))
            }
            // When the first detail has no list, the info adapter starts empty so later tab changes
            // can still update the info list.
            details.getOrNull(0)?.list.orEmpty().let {
                // toMutableList makes a new list owned by the adapter, so updateInfo can clear and
                // refill it without altering the detail's own list.
                infoAdapter = InfoRvAdapter(it.toMutableList())
                rvInfo.adapter = infoAdapter
            }
            // The report block is filled only from the first detail; later tab changes do not
            // touch it.
            if (details.getOrNull(0)?.report != null) {
                val report = details.getOrNull(0)?.report
                var content = ""
                // Each line gets a trailing newline, so lines "a" and "b" give "a\nb\n".
                report?.list?.forEach {
                    content += it + "\n"
                }
                reportTitle.text = report?.title
                reportContent.text = content
                reportView.visibility = View.VISIBLE
            } else {
                reportView.visibility = View.GONE
            }
            // Set after the adapter is attached. Every selection, tapped or programmatic, passes
            // the category type to the panel listener, returns to the default style, replaces the
            // info rows and reports the click with the type, or an empty string when it is null.
            tabAdapter?.onTabChangeListener = { detail, _ ->
                listener?.onSelectCategory(detail?.type)
                showStyle(true)
                infoAdapter?.updateInfo(detail?.list)
                DigUploadHelper.upload("33144", "AppClick", mutableMapOf("click_style" to detail?.type.orEmpty()))
            }
        }
    }

    /**
     * A null PoiInfo changes nothing, not even the style; otherwise the POI layout replaces the
     * default one.
     */
    fun upDataPoiInfo(data: PoiInfo?) {
        data?.apply {
            showStyle(false)
            poiTitle.text = title
            setDesc(this)
            updateTags(this)
        }
    }

    /**
     * Prefixes the formatted route text with the subtitle and a " ｜ " separator only when the
     * subtitle is non-empty, then colours everything from the first "步" to the end of the string.
     */
    fun upDateDesc(subtitle: String?, community: String?, distance: String?, duration: String?) {
        val builder = StringBuilder()
        if (Safe.String.notEmpty(subtitle)) {
            builder.append(subtitle).append(" ｜ ")
        }
        builder.append(UIUtils.getString(R.string.route_desc, community, distance, duration))

        val content = builder.toString()
        val desIndex = content.indexOf("步")
        val spannable = SpannableString(content)
        spannable.setSpan(ForegroundColorSpan(UIUtils.getColor(R.color.B0)), desIndex, content.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        poiContent.text = spannable
    }

    /**
     * With no tags, the layout is only hidden and its old children stay until the next non-empty
     * tag list replaces them.
     */
    private fun updateTags(poiInfo: PoiInfo) {
        if (!CollectionUtils.isEmpty(poiInfo.tags)) {
            flowLayout.removeAllViews()
            val tagLabelList = UilibTagUtil.initColorTags(context, poiInfo.tags)
            flowLayout.maxLineNum = 1//标签1行展示
            tagLabelList.forEach {
                flowLayout.addView(it)
            }
            flowLayout.visibility = View.VISIBLE
        } else {
            flowLayout.visibility = View.GONE
        }
    }

    /**
     * Joins the subtitle with routeDesc, or distanceDesc when routeDesc is empty, using '|' only
     * when both parts exist. For example, subTitle "A", an empty routeDesc and distanceDesc "300m"
     * give "A|300m". If both parts are empty, the line is hidden.
     */
    private fun setDesc(poiInfo: PoiInfo?) {
        val stringBuilder = StringBuilder().apply {
            if (Safe.String.notEmpty(poiInfo?.subTitle)) {
                append(poiInfo?.subTitle)
            }
            if (Safe.String.notEmpty(poiInfo?.routeDesc)) {
                poiInfo?.routeDesc
            } else {
                poiInfo?.distanceDesc
            }.also {
                if (Safe.String.notEmpty(it)) {
                    if (isNotEmpty()) {
                        append('|')
                    }
                    append(it)
                }
            }
        }
        if (stringBuilder.isNotEmpty()) {
            poiContent.text = stringBuilder
            poiContent.visibility = View.VISIBLE
        } else {
            poiContent.visibility = View.GONE
        }
    }

    /**
     * true shows the tab/info/report block and hides the POI block; false does the reverse.
     */
    fun showStyle(isDefault: Boolean) {
        // 切换布局
        defaultContainer.visibility = if (isDefault) View.VISIBLE else View.GONE
        poiContainer.visibility = if (isDefault) View.GONE else View.VISIBLE
    }

    /**
     * Does nothing until getDataSource has created the tab adapter.
     */
    fun selectTab(tabType: String?) {
        tabAdapter?.selectTab(tabType)
    }

    inner class TabRvAdapter(val list: List<SurroundRoomData.Detail> = emptyList()) : RecyclerView.Adapter<TabViewHolder>() {
        var onTabChangeListener: ((SurroundRoomData.Detail?, Int) -> Unit)? = null

        override fun onCreateViewHolder(container: ViewGroup, type: Int) =
                TabViewHolder(LayoutInflater.from(context).inflate(R.layout.nhguide_map_nearby_category_item_layout, container, false))

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            holder.bindData(list.getOrNull(position))
            // The handler captures the position from this bind; notifyDataSetChanged in select
            // rebinds every row, so handlers stay current.
            holder.itemView.setOnClickListener {
                select(position)
            }
        }

        /**
         * A null type returns at once, and a type that matches no detail changes nothing. Only the
         * first detail with a matching type is selected.
         */
        fun selectTab(type: String?) {
            type ?: return
            for (i in 0 until list.size) {
                if (list[i].type == type) {
                    select(i)
                    return
                }
            }
        }

        /**
         * The callback runs before the bounds check, so an out-of-range position still fires it
         * with a null detail, but only a valid index moves the highlight. Reselecting the current
         * tab fires the callback again.
         */
        fun select(position: Int) {
            onTabChangeListener?.invoke(list.getOrNull(position), position)
            if (position in 0 until list.size) {
                selectPosition = position
                // Rebinds all rows so the old tab loses its highlight and the new one gains it.
                notifyDataSetChanged()
            }
        }
    }

    inner class TabViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title)

        fun bindData(item: SurroundRoomData.Detail?) {
            val item = item ?: return
            titleView.text = item.name
            // Compares the shared selectPosition with this row's adapter position; the matching
            // row gets white text and the rounded background.
            val isSelected = selectPosition == adapterPosition
            titleView.setTextColor(UIUtils.getColor(if (isSelected) R.color.white else R.color.main_text))
            titleView.isSelected = isSelected
            titleView.background = if (isSelected) UIUtils.getDrawable(R.drawable.bg_corner_12_b0) else null
            titleView.isSelected = true
        }
    }

    inner class InfoRvAdapter(val list: MutableList<SurroundRoomData.Info> = mutableListOf()) : RecyclerView.Adapter<InfoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
            return InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.nhguide_item_rv_surround_panel_info, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
            holder.title.text = list.getOrNull(position)?.title
            // Cleared first, so a recycled row whose item has no content keeps no old text.
            holder.content.text = null
            list.getOrNull(position)?.content?.run {
                holder.content.text = HighLightStringUtil.convertHighLightStringToSpannable(this, UIUtils.getColor(R.color.guide_room_main_color), true)
            }
        }

        /**
         * A null list clears the rows and leaves the info list empty; the adapter's own list is
         * refilled in place.
         */
        fun updateInfo(newData: List<SurroundRoomData.Info>?) {
            list.clear()
            newData?.apply {
                list += newData
            }
            notifyDataSetChanged()
        }
    }

    inner class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val content: TextView = view.findViewById(R.id.tv_content)
    }
}
