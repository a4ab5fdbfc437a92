/*
 * Declares the callbacks a frame view gets for loaded or failed frame data, and the presenter call
 * that fetches that data by id.
 */
package com.cydetec.nhguideroom.model

import com.cydetec.nhguideroom.bean.FrameRoomBean

class FrameContract {

    interface View {
        fun onUpdateFrameData(data: FrameRoomBean?)
        fun onUpdateFrameError()
    }

    /**
     * The view is only a constructor parameter and is not stored, so implementations keep their
     * own reference.
     */
    abstract class Presenter(view: View?) {
        abstract fun fetchFrameRoomBean(daiKanId: String?)
    }
}
