/*
 * Checks phone permission for an id through NHGuideRoomApi and reports the result to the view
 * stored by the contract's presenter base class.
 */
package com.cydetec.nhguideroom.model

import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter
import com.ke.live.basicshowing.network.entity.Result
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean
import com.cydetec.nhguideroom.net.NHGuideRoomApi

import retrofit2.Response

class BClientRoomPresenter(view: BClientRoomContract.View): BClientRoomContract.Presenter(view) {

    override fun checkPhonePermission(id: String?) {
        ShowingServiceGenerator.createService(NHGuideRoomApi::class.java).checkPhonePermission(id).enqueue(object : ShowingCallbackAdapter<Result<RequestPhoneResultBean>>() {
            override fun onResponse(entity: Result<RequestPhoneResultBean>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                // Only a response with data and errno 0 reaches the view. If msgToC is present it
                // counts as success, and if it is absent it counts as failure; both callbacks get
                // the same bean. Any other response, including a null entity, triggers no
                // callback.
                if (entity?.data != null && entity.errno == 0) {
                    if (entity.data.msgToC != null) {
                        view.getPhoneSuccess(entity.data)
                    } else {
                        view.getPhoneFailed(entity.data)
                    }
                }
            }

        })
    }
}
