/*
 * Submits a phone authorisation for an id and agreement value through NHGuideRoomApi and reports
 * success or a failure text to the stored view.
 */
package com.cydetec.nhguideroom.model

import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter
import com.ke.live.basicshowing.network.entity.Result
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.net.NHGuideRoomApi

import retrofit2.Response

class CClientRoomPresenter(view: CClientRoomContract.View): CClientRoomContract.Presenter(view) {

    /**
     * Only id and agreement are sent. isAgree is not part of the request and is just handed back
     * to submitPhoneSuccess with the result.
     */
    override fun submitPhoneAuthorize(id: String?, agreement: Int, isAgree: Boolean) {
        ShowingServiceGenerator.createService(NHGuideRoomApi::class.java).submitPhoneAuthorize(id, agreement).enqueue(object : ShowingCallbackAdapter<Result<RequestPhoneResultBean>>() {
            override fun onResponse(entity: Result<RequestPhoneResultBean>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                // When data is present and errno is 0, msgToB decides the outcome. Without msgToB,
                // the server's errmsg, which may be null, becomes the failure text.
                if (entity?.data != null && entity.errno == 0) {
                    if (entity.data.msgToB != null) {
                        view.submitPhoneSuccess(isAgree, entity.data)
                    } else {
                        view.submitPhoneFailed(entity.errmsg)
                    }
                } else {
                    // Covers a null entity, missing data or a nonzero errno. The no-network string
                    // is used whenever errmsg is null.
                    view.submitPhoneFailed(entity?.errmsg ?: UIUtils.getString(R.string.no_net_toast))
                }
            }

        })
    }
}
