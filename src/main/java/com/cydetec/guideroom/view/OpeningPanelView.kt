/*
 * Panel view whose closed state is a cycling text strip and whose open state is an inflated layout
 * with a title and a list. The list also serves as the scrollable view. getDataSource fills the
 * title, the strip texts and the list. Opening the panel stops the strip's cycling, and closing it
 * starts the cycling again.
 */
package com.cydetec.guideroom.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.R
import com.cydetec.guideroom.adapter.OpeningInfoAdapter
import com.cydetec.guideroom.bean.OpeningPanelBean
import com.cydetec.guideroom.model.OpeningPanelEvent

class OpeningPanelView(context: Context, parent: ViewGroup) :
    BasePanelView<OpeningPanelBean, OpeningPanelEvent>(context, parent) {
    private val closeView: PanelCloseTextFlipper = PanelCloseTextFlipper(context)
    /**
     * Inflated against the parent for its layout params but not attached, since it is handed out
     * through openView.
     */
    private val openView: View = LayoutInflater.from(context).inflate(R.layout.layout_opening_open_panel, parent, false)
    private val rvInfo: RecyclerView = openView.findViewById(R.id.rv_info)
    private val title: TextView = openView.findViewById(R.id.tv_title)
    override fun scrollableView(): View = rvInfo
    override fun openView(): View = openView
    override fun closeView(): View = closeView
    override fun getDataSource(data: OpeningPanelBean) {
        title.text = data.title
        closeView.setText(data.shorts)
        val list = data.list
        // A null list leaves any earlier layout manager and adapter in place.
        if (list != null) {
            rvInfo.layoutManager = LinearLayoutManager(context)
            rvInfo.adapter = OpeningInfoAdapter(context, list.toList())
        }
    }

    override fun onPanelOpen() {
        closeView.stopFlipping()
    }

    override fun onPanelClose() {
        closeView.startFlipping()
    }
}
