/*
 * Both fetches create a GuideRoomApi service and enqueue the call. When it answers, they report to
 * the view only if the view is non-null and not destroyed. Data with errno 0 goes to the update
 * method, and anything else goes to the matching error method. Only the poi call is kept in a
 * field, so picking another category can cancel the earlier one. The surroundings call is not kept
 * and cannot be cancelled here.
 */
package com.cydetec.guideroom.model

import com.ke.live.showing.network.callback.ShowingCallbackAdapter
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityAroundInfo
import com.cydetec.guideroom.bean.SurroundRoomData
import com.cydetec.guideroom.net.GuideRoomApi
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import retrofit2.Response

/**
 * Loads the surroundings of the guide room and the points of interest of a category.
 */
class SurroundPresenter(view: SurroundContract.View?) : SurroundContract.Presenter(view) {

    /**
     * Only the latest category's call is kept; a new one cancels it.
     */
    private var mFetchPoiAPI: HttpCall<Result<CommunityAroundInfo>>? = null

    override fun fetchCommunityAroundData(daiKanId: String?, type: String?) {
        // Picking tab A and then tab B cancels A's call, so mFetchPoiAPI only ever holds the
        // latest category's request.
        mFetchPoiAPI?.cancel()
        mFetchPoiAPI = ShowingServiceGenerator.createService(GuideRoomApi::class.java).getCommunityAroundData(daiKanId, type)
        mFetchPoiAPI?.enqueue(object : ShowingCallbackAdapter<Result<CommunityAroundInfo>>() {
            override fun onResponse(entity: Result<CommunityAroundInfo>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                // The view may be null from the constructor. A null or destroyed view means the
                // answer is dropped without any update or error.
                if (view == null || view.isViewDestoryed()) {
                    return
                }
                // errno 0 without data still counts as a poi error.
                if (entity?.data != null && entity.errno == 0) {
                    view.onUpdateAroundPoi(entity.data)
                } else {
                    view.onUpdatePoiError()
                }
            }
        })
    }

    override fun fetchSurroundRoomData(daiKanId: String?) {
        ShowingServiceGenerator.createService(GuideRoomApi::class.java).getGuideRoomSurroundData(daiKanId)
            .enqueue(object : ShowingCallbackAdapter<Result<SurroundRoomData>>() {
                override fun onResponse(entity: Result<SurroundRoomData>?, response: Response<*>?, throwable: Throwable?) {
                    super.onResponse(entity, response, throwable)
                    // This is the same guard as for poi answers: nothing reaches a null or
                    // destroyed view.
                    if (view == null || view.isViewDestoryed()) {
                        return
                    }
                    // A non-zero errno, or a missing data field, ends in onUpdateSurroundError.
                    if (entity?.data != null && entity.errno == 0) {
                        view.onUpdateSurroundData(entity.data)
                    } else {
                        view.onUpdateSurroundError()
                    }
                }
            })
    }
}
