/*
 * Loads the community section for a daikanId and passes it to the view. The request comes from
 * ShowingServiceGenerator and is enqueued. Its callback runs the superclass handler first, then
 * calls exactly one of two view methods.
 */
package com.cydetec.guideroom.model

import com.ke.live.showing.network.callback.ShowingCallbackAdapter
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.bean.GuideRoomCommunityBean
import com.cydetec.guideroom.net.GuideRoomApi
import retrofit2.Response

class GuideRoomCommunityFragmentPresenter(view: GuideRoomCommunityFragmentContract.View) : GuideRoomCommunityFragmentContract.Presenter(view) {


    override fun fetchGuideRoomCommunityFragmentData(daikanId: String?) {
        ShowingServiceGenerator.createService(GuideRoomApi::class.java).getGuideRoomCommunity(daikanId)
            .enqueue(object : ShowingCallbackAdapter<Result<GuideRoomCommunityBean>>() {
                override fun onResponse(
                    entity: Result<GuideRoomCommunityBean>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    super.onResponse(entity, response, throwable)
                    // Data reaches the view only when the entity and its data are non-null and
                    // errno is 0. Any other response shows the error page, so errno 0 with null
                    // data still ends there.
                    if (entity != null && entity.data != null && entity.errno == 0) {
                        view.showGuideRoomCommunityFragmentData(entity.data)
                    } else {
                        view.showErrorPage()
                    }
                }
            })

    }
}
