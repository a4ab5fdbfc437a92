/*
 * Holds map marker and bubble type codes. A combined type packs a house prefix and a marker type,
 * which are split apart by integer division and remainder by 100.
 */
package com.cydetec.guideroom.basiclib.ljmap.util

object MapConstants {
    const val TYPE_COMMON = 1
    const val TYPE_HIDDEN = 2
    // 二手房
    const val TYPE_SECOND_HOUSE = 1
    // 新房
    const val TYPE_NEW_HOUSE = 2

    // 租房
    const val TYPE_RENT = 4

    // 经纪人店铺
    const val TYPE_STORE = 4


    const val BUBBLE_TYPE_COMMON = 40001
    const val BUBBLE_TYPE_HIDDEN = 40002

    const val BUBBLE_TYPE_CENTRALIZE_COMMON = 40101
    const val BUBBLE_TYPE_CENTRALIZE_HIDDEN = 40102

    const val COMMON_BUBBLE_Y_OFFSET = 16


    // type 编码：type / 100 为类型前缀，type % 100 为 marker 类型

    // prefix
    const val PREFIX_TYPE_APARTMENT = 401

    /**
     * Keeps the last two decimal digits. For example, 40102 gives 2, the same value as
     * TYPE_HIDDEN.
     */
    fun getMarkerType(type: Int): Int {
        return type % 100
    }

    /**
     * Drops the last two decimal digits. For example, 40102 gives 401, the same value as
     * PREFIX_TYPE_APARTMENT.
     */
    fun getHousePrefix(type: Int) = type / 100

    // 地图引导信息
    const val NEW_MAP_GUIDE_KEY = "NEW_MAP_GUIDE_KEY"
}
