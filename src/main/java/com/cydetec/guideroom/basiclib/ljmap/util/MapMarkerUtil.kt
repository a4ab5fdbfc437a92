package com.cydetec.guideroom.basiclib.ljmap.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cydetec.guideroom.basiclib.R
import com.cydetec.guideroom.basiclib.ljmap.bean.PoiInfo

/**
 * Builds the views that markers of the map show.
 */
object MapMarkerUtil {

    /**
     * The bubble of a point of interest around the community, with its title; the selected look
     * when [selected]. null without a poi.
     */
    @JvmStatic
    fun getAroundResblockView(context: Context, poi: PoiInfo?, selected: Boolean): View? {
        poi ?: return null
        val layout = if (selected) R.layout.basicguider_overitem_around_resblock_clicked else R.layout.basicguider_view_map_poi
        val view = LayoutInflater.from(context).inflate(layout, null)
        view.findViewById<TextView>(R.id.title)?.text = poi.title
        return view
    }
}
