/*
 * Loads the invitation section for a daikanId and gives it to the view. The enqueued call's
 * callback runs the superclass handler first and then calls either the data method or the error
 * page on the view.
 */
package com.cydetec.guideroom.model

import com.ke.live.showing.network.callback.ShowingCallbackAdapter
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.bean.GuideRoomInvitationBean
import com.cydetec.guideroom.net.GuideRoomApi
import retrofit2.Response

class GuideRoomInvitationFragmentPresenter(view: GuideRoomInvitationFragmentContract.View) : GuideRoomInvitationFragmentContract.Presenter(view) {


    override fun fetchGuideRoomInvitationFragmentData(daikanId: String?) {
        ShowingServiceGenerator.createService(GuideRoomApi::class.java).getGuideRoomInvitation(daikanId)
            .enqueue(object : ShowingCallbackAdapter<Result<GuideRoomInvitationBean>>() {
                override fun onResponse(
                    entity: Result<GuideRoomInvitationBean>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    super.onResponse(entity, response, throwable)
                    // Data is passed on only when the entity and its data are non-null and errno
                    // equals 0. Any other case shows the error page, even errno 0 with null data,
                    // so each response yields exactly one view call.
                    if (entity != null && entity.data != null && entity.errno == 0) {
                        view.showGuideRoomInvitationFragmentData(entity.data)
                    } else {
                        view.showErrorPage()
                    }
                }
            })

    }
}
