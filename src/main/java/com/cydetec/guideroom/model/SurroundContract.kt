package com.cydetec.guideroom.model

import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityAroundInfo
import com.cydetec.guideroom.bean.SurroundRoomData

/**
 * Contract for the surroundings data and the points of interest of one category.
 */
interface SurroundContract {
    interface View {
        fun onUpdateSurroundData(data: SurroundRoomData)
        fun onUpdateSurroundError()
        fun onUpdateAroundPoi(data: CommunityAroundInfo)
        fun onUpdatePoiError()

        /**
         * Answers that arrive after the view is gone are dropped.
         */
        fun isViewDestoryed(): Boolean
    }

    abstract class Presenter(protected val view: View?) {
        abstract fun fetchSurroundRoomData(daiKanId: String?)
        abstract fun fetchCommunityAroundData(daiKanId: String?, type: String?)
    }
}
