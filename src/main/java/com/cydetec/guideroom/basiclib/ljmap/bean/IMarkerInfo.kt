/*
 * Contract for map markers, where implementers supply the id, image type, coordinate and border
 * setter. markBusiType defaults to 0 and getShowBorder defaults to false unless overridden.
 */
package com.cydetec.guideroom.basiclib.ljmap.bean

import com.cydetec.alliance.common.model.house.Coordinate

interface IMarkerInfo {
    // 业务类型
    val markBusiType: Int
        get() = 0

    // id
    fun getMarkId(): String

    // 类型
    val markImageType: Int

    // 坐标
    val coordinate: Coordinate

    // 获取showBorder
    fun getShowBorder(): Boolean = false

    // 设置showBorder
    fun setShowBorder(showBorder: Boolean)
}
