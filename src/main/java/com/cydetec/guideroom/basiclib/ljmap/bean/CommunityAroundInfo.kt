/*
 * Gson model of nearby information, where the JSON field list fills poiList.
 */
package com.cydetec.guideroom.basiclib.ljmap.bean

import com.google.gson.annotations.SerializedName

data class CommunityAroundInfo (
        val distance: Float,
        val maxLngRange: Float,
        val tips: String?,
        @SerializedName("list")
        val poiList: List<PoiInfo>?

)
