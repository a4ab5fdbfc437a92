/*
 * Declares the sand-table view's data and error callbacks and the presenter call that fetches the
 * sand-table bean by id.
 */
package com.cydetec.nhguideroom.model

import com.cydetec.nhguideroom.bean.SandTableRoomBean

class SandTableContract {
    
    interface View {

        /**
         * Declared non-null, so implementations can use data without checks.
         */
        fun onUpdateSandTableData(data: SandTableRoomBean)
        fun onUpdateSandTableError()
    }

    /**
     * The view is not stored here, so SandTablePresent keeps its own reference.
     */
    abstract class Presenter(view: View?) {
        abstract fun fetchSandTableRoomBean(daiKanId: String?)
    }
}
