/*
 * Builds the room-type panel's open view: a horizontal tab list of room types above a text area
 * showing the selected type's description and price. getDataSource fills the tabs and wires tab
 * changes to both the base-class listener and the text. setTabPicSelect passes an outside picture
 * selection to the tab adapter, so it does nothing until getDataSource has created one. The panel
 * supplies no close view and no scrollable view.
 */
package com.cydetec.nhguideroom.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.basiclib.view.BasePanelView
import com.cydetec.guideroom.basiclib.view.HorizontalSpaceItemDecoration
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.adapter.FrameTabAdapter
import com.cydetec.nhguideroom.bean.FrameRoomBean
import com.cydetec.nhguideroom.model.FramePanelEvent

/**
 * 房型引导页面板
 *
 */

class FramePanelView (context: Context, parent: ViewGroup) : BasePanelView<FrameRoomBean, FramePanelEvent>(context, parent) {
    /**
     * Inflated once with the panel and returned on every openView call, so repeated data loads
     * reuse the same views.
     */
    private val openView: View = LayoutInflater.from(context).inflate(R.layout.nhguide_layout_frame_open_panel, parent, false)

    private val tvContext: TextView = openView.findViewById(R.id.tv_content)
    private var frameTabAdapter: FrameTabAdapter ? = null
    override fun openView(): View {
        return openView;
    }
    /**
     * Can run more than once; each non-null list replaces the adapter, while a null list keeps any
     * earlier adapter and only re-binds its listener.
     */
    override fun getDataSource(data: FrameRoomBean) {

        // Tab列表。
        openView.findViewById<RecyclerView>(R.id.rv_tab).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val list = data.list;
        list?.run {
            frameTabAdapter =  FrameTabAdapter(context, this)
            openView.findViewById<RecyclerView>(R.id.rv_tab).adapter = frameTabAdapter
            // Adds the 5dp spacing only when no decoration is present, so repeated loads don't
            // stack gaps between tabs.
            if (openView.findViewById<RecyclerView>(R.id.rv_tab).itemDecorationCount == 0) {
                openView.findViewById<RecyclerView>(R.id.rv_tab).addItemDecoration(HorizontalSpaceItemDecoration(DensityUtil.dip2px(5F)))
            }
            // Shows the first entry before any tab change; for example, description "A" and price
            // "B" display as "A" over "B".
            if (isNotEmpty()) {
                tvContext.text = "${this[0].frameDescText}\n${this[0].showPriceText}"
            }

        }
        frameTabAdapter?.apply {
            // Each tab change reports the index and room name to the panel listener, then rewrites
            // the text for that tab.
            onTabChangeListener = { info, index ->
                listener?.onSelectCategory(index, info?.frameName)
                tvContext.text = "${info?.frameDescText}\n${info?.showPriceText}"
            }
        }
    }

    /**
     * 手动点击房型图小卖点时，tab联动
     */
    fun setTabPicSelect(frameName: String?, picId : String?) {
        frameTabAdapter?.apply {
            setTabPicSelect(frameName, picId)
        }
    }

    override fun scrollableView(): View?  = null

    override fun closeView(): View? = null
}
