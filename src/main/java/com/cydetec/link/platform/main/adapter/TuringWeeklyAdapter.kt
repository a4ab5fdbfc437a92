/*
 * Shows a list of weekly card index entries in a RecyclerView, one row per entry with its name and
 * value. The base adapter holds the list and the inflater. This class only builds holders from the
 * item layout and copies two string fields into them.
 */
package com.cydetec.link.platform.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter
import com.cydetec.link.platform.R
import com.cydetec.link.platform.main.model.TuringWeeklyCardBean

/**
 * The constructor's list is cast to MutableList for the base adapter, so the base adapter works on
 * that same list object.
 */
class TuringWeeklyAdapter(
        ctx: Context,
        list: List<TuringWeeklyCardBean.Index>,
        recyclerView: RecyclerView
) : BaseRecyclerAdapter<TuringWeeklyCardBean.Index, TuringWeeklyAdapter.TuringWeeklyViewHolder>(ctx, list as MutableList<TuringWeeklyCardBean.Index>, recyclerView) {

    class TuringWeeklyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * item名称
         */
        var tvIndexName: TextView = itemView.findViewById(R.id.tv_index_name)
        /**
         * item值
         */
        var tvIndexValue: TextView = itemView.findViewById(R.id.tv_index_value)
    }

    override fun bindData(holder: TuringWeeklyViewHolder, position: Int, item: TuringWeeklyCardBean.Index) {
        // Null name or value fields show as empty text, since TextView treats null text as empty.
        holder.tvIndexName.text = item.indexName
        holder.tvIndexValue.text = item.indexValue
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TuringWeeklyViewHolder {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies its layout params.
        val view = mInflater.inflate(R.layout.item_turing_weekly_data, parent, false)
        return TuringWeeklyViewHolder(view)
    }
}
