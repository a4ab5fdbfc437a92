/*
 * Builds the sand-table panel's open view from three parts: a horizontal category tab list, a
 * vertical info list, and a report block with title and body. getDataSource creates both adapters.
 * A tab change pushes the chosen category's list into the info adapter and redraws the report. The
 * first category's report shows at once. The panel has no close view and no scrollable view.
 */
package com.cydetec.nhguideroom.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.basiclib.view.BasePanelView
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.adapter.TabCategoryAdapter
import com.cydetec.nhguideroom.adapter.TabInfoAdapter
import com.cydetec.nhguideroom.bean.SandTablePanelBean
import com.cydetec.nhguideroom.bean.SurroundRoomData
import com.cydetec.nhguideroom.model.SandTablePanelEvent

/**
 * 沙盘引导-面板
 */

class SandTablePanelView  (context: Context, parent: ViewGroup) : BasePanelView<SandTablePanelBean, SandTablePanelEvent>(context, parent) {
    private val openView: View = LayoutInflater.from(context).inflate(R.layout.nhguide_layout_sandtable_open_panel, parent, false)
    private var categoryAdapter: TabCategoryAdapter ? = null
    private var infoAdapter: TabInfoAdapter ? = null

    override fun openView(): View {
        return openView;
    }

    override fun getDataSource(data: SandTablePanelBean) {
        // Null or empty details leave the panel as it was, so the !! and get(0) below only run on
        // a non-empty list.
        if (data.details.isNullOrEmpty()) return;

        categoryAdapter = TabCategoryAdapter(context, data.details!!)
        //Tab选中监听
        categoryAdapter?.onTabChangeListener = { detail,_ ->
            infoAdapter?.apply {
                val list = detail?.list
                updateInfo(list);
            }
            updateReportView(detail?.report)
        }

        openView.findViewById<RecyclerView>(R.id.rv_tab).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }


        infoAdapter = TabInfoAdapter(context)
        openView.findViewById<RecyclerView>(R.id.rv_info).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = infoAdapter
        }

        // Only the report of the first category is drawn here; the info list is filled only when
        // the tab listener runs.
        updateReportView(data.details?.get(0)?.report)

    }

    /**
     * A null report hides the block. Otherwise each list line is followed by a newline, so
     * ["A","B"] becomes "A\nB\n", and a null or empty list leaves the body blank.
     */
    private fun updateReportView(report: SurroundRoomData.Report?) {
        var reportSb = "";
        if (report == null) {
            openView.findViewById<LinearLayout>(R.id.report_view).visibility = View.GONE
        } else {
            openView.findViewById<LinearLayout>(R.id.report_view).visibility = View.VISIBLE
            openView.findViewById<TextView>(R.id.tv_title).text = report.title
            report.list?.run {
                forEach {
                    reportSb += "${it}\n"
                }
            }
            openView.findViewById<TextView>(R.id.tv_content).text = reportSb
        }
    }

    override fun scrollableView(): View?  = null

    override fun closeView(): View? = null
}
