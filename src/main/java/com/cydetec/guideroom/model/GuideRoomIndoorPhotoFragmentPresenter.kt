/*
 * Loads the indoor-photo section for a daikanId and delivers it to the view. The call is created
 * through ShowingServiceGenerator and enqueued, and its callback runs the superclass handler
 * before choosing one of two view methods.
 */
package com.cydetec.guideroom.model

import com.ke.live.showing.network.callback.ShowingCallbackAdapter
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.bean.GuideRoomIndoorPhotoBean
import com.cydetec.guideroom.net.GuideRoomApi
import retrofit2.Response

class GuideRoomIndoorPhotoFragmentPresenter(view: GuideRoomIndoorPhotoFragmentContract.View) : GuideRoomIndoorPhotoFragmentContract.Presenter(view) {


    override fun fetchGuideRoomIndoorPhotoFragmentData(daikanId: String?) {
        ShowingServiceGenerator.createService(GuideRoomApi::class.java).getGuideRoomIndoorPhoto(daikanId)
            .enqueue(object : ShowingCallbackAdapter<Result<GuideRoomIndoorPhotoBean>>() {
                override fun onResponse(
                    entity: Result<GuideRoomIndoorPhotoBean>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    super.onResponse(entity, response, throwable)
                    // The view gets the data only when the entity and data are non-null and errno
                    // is 0. A null entity, null data or nonzero errno calls showErrorPage, so the
                    // view receives one of the two calls per response.
                    if (entity != null && entity.data != null && entity.errno == 0) {
                        view.showGuideRoomIndoorPhotoFragmentData(entity.data)
                    } else {
                        view.showErrorPage()
                    }
                }
            })

    }
}
