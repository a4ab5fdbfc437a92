/*
 * Shows DemandDetailInfoVo entries as key and value rows, with the key followed by a full-width
 * colon.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cydetec.alliance.common.base.adapter.BaseListAdapter
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.DemandDetailInfoVo

class DemandDetailInfoAdapter(context: Context) : BaseListAdapter<DemandDetailInfoVo>(context) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored, so every call inflates a new row; with a null root the layout's
        // root layout params are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.tenant_item_layout_demanddetailinfo, null)

        val tvInfoKey = view.findViewById<TextView>(R.id.tv_info_key)
        // For example, an infoKey of "Area" is shown as "Area：".
        tvInfoKey.text = "${getItem(position).infoKey}："

        val tvInfoValue = view.findViewById<TextView>(R.id.tv_info_value)
        tvInfoValue.text = getItem(position).infoValue
        return view
    }

}
