/*
 * Creates a room through NHGuideRoomApi from five optional identifiers and maps the reply onto the
 * view's success, failure and error callbacks.
 */
package com.cydetec.nhguideroom.model

import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter
import com.ke.live.basicshowing.network.entity.Result
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.nhguideroom.bean.NHRoomCreateBean
import com.cydetec.nhguideroom.net.NHGuideRoomApi

import retrofit2.Response

class GuideRoomCreatePresenter(view: GuideRoomCreateContract.View): GuideRoomCreateContract.Presenter(view) {

    override fun createNHRoom(houseCode: String?, hostUcid: String?, participantUcid: String?, convId: String?, source: String?) {
        // All five arguments are forwarded unchanged, nulls included.
        ShowingServiceGenerator.createService(NHGuideRoomApi::class.java).createNHRoom(houseCode, hostUcid, participantUcid, convId, source).enqueue(object : ShowingCallbackAdapter<Result<NHRoomCreateBean>>() {
            // The view is notified before the base handler runs.
            override fun onError(throwable: Throwable?, httpCall: HttpCall<*>?) {
                view.roomCreateError()
                super.onError(throwable, httpCall)
            }

            override fun onResponse(entity: Result<NHRoomCreateBean>?, response: Response<*>?, throwable: Throwable?) {
                // errno 0 counts as success even when data is null, so roomCreateSuccess can
                // receive two null ids. A null entity goes to roomCreateFailed with a null
                // message.
                if (entity != null && entity.errno == 0) {
                    view.roomCreateSuccess(entity.data?.daikanId, entity.data?.liveRoomId);
                } else {
                    view.roomCreateFailed(entity?.errmsg)
                }
                // The base onResponse runs only after the view has been told the outcome.
                super.onResponse(entity, response, throwable)
            }
        })
    }
}
