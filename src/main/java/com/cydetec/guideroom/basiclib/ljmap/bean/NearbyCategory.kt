package com.cydetec.guideroom.basiclib.ljmap.bean

import com.google.gson.annotations.SerializedName

/**
 * 分类
 */
data class NearbyCategory(
    /**
     * 名称
     */
    @SerializedName("title")
    val title: String?,

    /**
     * 该数据的唯一标识
     */
    @SerializedName("key")
    val key: String?,

    /**
     * 点的类型
     */
    @SerializedName("eleid")
    val eleid: String?

)
