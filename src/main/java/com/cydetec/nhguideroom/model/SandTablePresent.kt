/*
 * Fetches sand-table room data by id through NHGuideRoomApi and routes success, error and cancel
 * from the adapter to the view's data or error callback.
 */
package com.cydetec.nhguideroom.model

import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter
import com.ke.live.basicshowing.network.entity.Result
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.nhguideroom.bean.SandTableRoomBean
import com.cydetec.nhguideroom.net.NHGuideRoomApi

/**
 * Holds the view itself, because the base Presenter only takes it as a parameter. A null view
 * silences every callback.
 */
class SandTablePresent(val view: SandTableContract.View?): SandTableContract.Presenter(view) {
    override fun fetchSandTableRoomBean(daiKanId: String?) {
        ShowingServiceGenerator.createService(NHGuideRoomApi::class.java).getBuildSandInfo(daiKanId).enqueue(object : ShowingCallbackAdapter<Result<SandTableRoomBean>>() {

            override fun onSuccess(entity: Result<SandTableRoomBean>, httpCall: HttpCall<*>?) {
                super.onSuccess(entity, httpCall)
                // The null check smart-casts entity.data, which satisfies onUpdateSandTableData's
                // non-null parameter. A nonzero errno is also treated as an error.
                if (entity.data != null && entity.errno == 0) {
                    view?.onUpdateSandTableData(entity.data)
                } else {
                    view?.onUpdateSandTableError()
                }

            }

            override fun onError(throwable: Throwable?, httpCall: HttpCall<*>?) {
                super.onError(throwable, httpCall)
                view?.onUpdateSandTableError()
            }

            // A cancel is reported as an error, so SandTableFragment shows its empty view with a
            // retry.
            override fun onCanceled(httpCall: HttpCall<*>?) {
                super.onCanceled(httpCall)
                view?.onUpdateSandTableError()
            }
        })
    }

}
