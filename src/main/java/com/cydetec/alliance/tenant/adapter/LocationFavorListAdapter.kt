/*
 * Binds ConfigVo rows to a layout holding a name label and a checkbox. bindView keeps an
 * ItemHolder in the row view's tag on first use, then writes the name, shows the checkbox, checks
 * it from isSelected and resets the text colour to main black on every call.
 */
package com.cydetec.alliance.tenant.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R

@SuppressLint("NewApi")
class LocationFavorListAdapter constructor(context: Context?) :
    ResourceListAdapter<ConfigVo>(context, R.layout.tenant_location_favor_second_item) {

    private val currentPosition :Int = -1
    override fun bindView(convertView: View, position: Int, item: ConfigVo) {
        // A row bound before already carries its holder in the tag, while a fresh row yields null
        // here and gets one created below.
        var holder = convertView.tag as ItemHolder?
        if (convertView.tag == null) {
            holder = ItemHolder(convertView)
            convertView.tag = holder
        }
        holder?.tvFilter?.text = item.name
        var isSelected = item.isSelected

        holder?.cbLabels?.visibility = View.VISIBLE
        holder?.cbLabels?.isChecked = isSelected
        holder?.tvFilter?.setTextColor(UIUtils.getColor(R.color.main_black))
    }


    class ItemHolder(view: View) {
        val tvFilter: TextView = view.findViewById(R.id.tv_filter)
        val cbLabels: CheckBox = view.findViewById(R.id.cb_labels)
    }
}
