/*
 * Binds a list of tag strings into a row of tag views, one ViewHolder per tag, each showing the
 * text and a circle icon. The list and the isBeiwo flag are fixed at construction. Each bind picks
 * the icon from that flag, and getItemCount caps how many positions RecyclerView will request.
 */
package com.cydetec.link.house.detail.view.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.link.house.R
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class DecorationDemoTagsAdapter(private val items : List<String>?,private val isBeiwo : Boolean?): RecyclerView.Adapter<DecorationDemoTagsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.tv_tag)
        val iconTag: ImageView = view.findViewById(R.id.iv_icon_tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_decoration_tags, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position)
        // A null list falls back to an empty string, but getItemCount is 0 then, so no bind
        // happens. Positions stay below min(size, 3), so with 5 tags only positions 0 to 2 reach
        // get.
        val sequence: CharSequence = items?.get(position) ?: ""
        SensitiveDataMonitor.monitor(sequence)
        holder.textView.text = sequence
        // Only an explicit true picks the bw icon. False and null both fall through to the sd
        // icon.
        if(isBeiwo == true) {
            holder.iconTag.setImageResource(R.drawable.icon_circle_tag_bw)
        } else {
            holder.iconTag.setImageResource(R.drawable.icon_circle_tag_sd)
        }
    }

    // At most three tags are shown
    override fun getItemCount(): Int {
        // Example: a null list gives 0, 2 tags give 2 and 7 tags give 3.
        return minOf(items?.size ?: 0, 3)
    }
}
