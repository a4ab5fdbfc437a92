/*
 * Fetches frame room data by id through NHGuideRoomApi and maps the adapter's success, error and
 * cancel callbacks onto the view's data and error callbacks.
 */
package com.cydetec.nhguideroom.model

import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter
import com.ke.live.basicshowing.network.entity.Result
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.nhguideroom.bean.FrameRoomBean
import com.cydetec.nhguideroom.net.NHGuideRoomApi

/**
 * Holds its own view reference, since the base Presenter does not keep it. A null view makes every
 * callback a no-op.
 */
class FramePresent(val view: FrameContract.View?) : FrameContract.Presenter(view) {

    override fun fetchFrameRoomBean(daiKanId: String?) {
        ShowingServiceGenerator.createService(NHGuideRoomApi::class.java).getFrameInfo(daiKanId).enqueue(object : ShowingCallbackAdapter<Result<FrameRoomBean?>>() {
            override fun onSuccess(entity: Result<FrameRoomBean?>, httpCall: HttpCall<*>?) {
                super.onSuccess(entity, httpCall)
                // A successful HTTP call still counts as an error when data is null or errno is
                // not 0.
                if (entity.data != null && entity.errno == 0) {
                    view?.onUpdateFrameData(entity.data)
                } else {
                    view?.onUpdateFrameError()
                }
            }

            override fun onError(throwable: Throwable?, httpCall: HttpCall<*>?) {
                super.onError(throwable, httpCall)
                view?.onUpdateFrameError()
            }

            // A cancelled call is also reported to the view as an error, so the view sees the same
            // path as a failed request.
            override fun onCanceled(httpCall: HttpCall<*>?) {
                super.onCanceled(httpCall)
                view?.onUpdateFrameError()
            }
        })
    }

}
