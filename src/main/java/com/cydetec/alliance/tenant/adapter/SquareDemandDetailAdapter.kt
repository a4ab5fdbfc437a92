/*
 * Shows DemandDetailInfoVo key/value pairs in a RecyclerView, one row per entry. The row count
 * comes from CollectionUtil.size on the nullable list, and onBindViewHolder hands the entry at
 * that position to the holder's bind, which fills the key and value text views.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.DemandDetailInfoVo
import com.cydetec.common.utils.collect.CollectionUtil

class SquareDemandDetailAdapter internal constructor(
    private val context: Context,
    private val list: List<DemandDetailInfoVo>?
) : RecyclerView.Adapter<SquareDemandDetailAdapter.TenantDemandDetailHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TenantDemandDetailHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.tenant_item_layout_demanddetailinfo, null)
        return TenantDemandDetailHolder(view)
    }

    override fun getItemCount(): Int {
        return CollectionUtil.size(list)
    }

    override fun onBindViewHolder(holder: TenantDemandDetailHolder, position: Int) {
        holder.bind(list?.get(position))
    }

    class TenantDemandDetailHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both text views are looked up on each bind, and the key gets a colon and space appended,
         * so key "Area" shows as "Area: ".
         */
        fun bind(itemData: DemandDetailInfoVo?) {
            val tvKey: TextView = view.findViewById(R.id.tv_info_key)
            tvKey.text = "${itemData?.infoKey}: "
            val tvValue: TextView = view.findViewById(R.id.tv_info_value)
            tvValue.text = itemData?.infoValue
        }

    }
}
