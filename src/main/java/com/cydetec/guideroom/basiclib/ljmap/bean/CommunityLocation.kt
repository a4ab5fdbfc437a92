/*
 * Gson model that holds a community's name and latitude/longitude, read from the JSON keys name,
 * pointLat and pointLng.
 */
package com.cydetec.guideroom.basiclib.ljmap.bean

import com.google.gson.annotations.SerializedName

data class CommunityLocation(
        /**
         * 小区名称
         */
        @SerializedName("name")
        val name: String?,

        /**
         * 小区纬度
         */
        @SerializedName("pointLat")
        val pointLat: Double,

        /**
         * 小区经度
         */
        @SerializedName("pointLng")
        val pointLng: Double

)
