/*
 * Declares a view with two independent result pairs, surround data and POI data with their errors,
 * and a presenter that fetches each by id, the POI data also by type.
 */
package com.cydetec.nhguideroom.model

import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityAroundInfo
import com.cydetec.nhguideroom.bean.SurroundRoomData

interface SurroundContract {

    interface View {
        fun onUpdateSurroundData(data: SurroundRoomData)
        fun onUpdateSurroundError()

        /**
         * Receives the same type string that was passed to fetchCommunityAroundData.
         */
        fun onUpdateAroundPoi(data: CommunityAroundInfo, type: String?)
        fun onUpdatePoiError()
    }

    abstract class Presenter(view: View?) {
        abstract fun fetchSurroundRoomData(daiKanId: String?)

        abstract fun fetchCommunityAroundData(daiKanId: String?, type: String?)
    }

}
