package com.cydetec.guideroom.basiclib.ljmap.bean

import com.google.gson.annotations.SerializedName

/**
 * 配置周边信息
 */
data class CommunityNearbyConfig(
        /**
         * 标题，周边xxx信息
         */
        @SerializedName("title")
        val title: String?,

        /**
         * 小区信息
         */
        @SerializedName("resblock")
        val resblock: CommunityLocation?,

        /**
         * 配置的分类信息
         */
        @SerializedName("list")
            val categoryList: List<NearbyCategory>?,


        //展示街景
        @SerializedName("showPanorama")
        val showPanorama:Boolean = false,


        //房况图
        @SerializedName("entityDetail")
        val entityDetail: EntityDetail?

)
