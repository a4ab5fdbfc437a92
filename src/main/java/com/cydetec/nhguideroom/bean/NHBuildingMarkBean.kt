package com.cydetec.nhguideroom.bean

/**
 * One building tag on the sand-table picture: its place (x, y, in the 800-px wide standard
 * picture) and its sale status (0 on sale, 1 not open, 2 sold out).
 */
class NHBuildingMarkBean {
    var id: String? = null
    var buildingCode: String? = null
    var saleStatus: Int = 0
    var saleStatusText: String? = null
    var x: Float = 0f
    var y: Float = 0f
}
