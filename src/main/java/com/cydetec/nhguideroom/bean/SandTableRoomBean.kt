/*
 * Sand table data: a marked building picture with its size and marks, plus a teleprompter.
 */
package com.cydetec.nhguideroom.bean

class SandTableRoomBean {

    var buildingInfo: BuildingInfo? = null
    var teleprompter: SurroundRoomData.Teleprompter? = null

    class BuildingInfo {
        var markPic: String? = null
        /**
         * Both dimensions stay 0 until they are set.
         */
        var picHeight: Int = 0
        var picWidth: Int = 0
        var markInfo: List<NHBuildingMarkBean>? = null
    }
}
