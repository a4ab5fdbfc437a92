package com.cydetec.guideroom.basiclib.ljmap.bean

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.WalkingRouteLine

/**
 * A point of interest around the community (/api/v1/around/list). routeDesc and walkRoute are
 * filled in on the device once a walking route to it has been searched.
 */
class PoiInfo {
    var markId: String? = null
    var title: String? = null
    var subTitle: String? = null
    var pointLat: String? = null
    var pointLng: String? = null
    var distanceDesc: String? = null

    /**
     * Holds {distance} and {duration}, replaced with the walking route's values.
     */
    var distanceDescTpl: String? = null
    var tags: List<ColorTag>? = null

    @Transient
    var routeDesc: String? = null

    @Transient
    var walkRoute: WalkingRouteLine? = null

    /**
     * The point as a map position; null while either coordinate is missing or not a number.
     */
    val location: LatLng?
        get() {
            val lat = pointLat?.toDoubleOrNull() ?: return null
            val lng = pointLng?.toDoubleOrNull() ?: return null
            return LatLng(lat, lng)
        }
}
