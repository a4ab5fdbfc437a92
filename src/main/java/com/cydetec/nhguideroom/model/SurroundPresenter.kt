/*
 * Loads surround data and community POI data by id through NHGuideRoomApi. Only the POI request is
 * tracked, so asking for a new type cancels the previous POI call first. Surround requests are
 * neither tracked nor cancelled, and each reply is handed to the view. Both replies need data and
 * errno 0 to count as success; anything else goes to the matching error callback.
 */
package com.cydetec.nhguideroom.model

import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter
import com.ke.live.basicshowing.network.entity.Result
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityAroundInfo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.nhguideroom.bean.SurroundRoomData
import com.cydetec.nhguideroom.net.NHGuideRoomApi

import retrofit2.Response

/**
 * The class is open, so it can be subclassed.
 */
open class SurroundPresenter(val view: SurroundContract.View?) : SurroundContract.Presenter(view) {

    /**
     * Holds only the most recent POI call, replaced on every fetchCommunityAroundData.
     */
    private var mFetchPoiAPI: HttpCall<Result<CommunityAroundInfo>>? = null

    override fun fetchCommunityAroundData(daiKanId: String?, type: String?) {
        // Cancels the previous POI call before replacing it. If the type changes quickly, the
        // earlier request is cancelled rather than left running.
        mFetchPoiAPI?.cancel()
        mFetchPoiAPI = ShowingServiceGenerator.createService(NHGuideRoomApi::class.java).getCommunityAroundData(daiKanId, type)
        mFetchPoiAPI?.enqueue(object : ShowingCallbackAdapter<Result<CommunityAroundInfo>>() {

            override fun onResponse(entity: Result<CommunityAroundInfo>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                if (entity?.data != null && entity.errno == 0) {
                    // type is the value captured from this call, so each reply is labelled with
                    // the type it was requested for.
                    view?.onUpdateAroundPoi(entity.data, type)
                } else {
                    view?.onUpdatePoiError()
                }
            }
        })
    }

    override fun fetchSurroundRoomData(daiKanId: String?) {
        // Each call starts an independent request. Nothing is kept for cancelling, so repeated
        // calls can each reach the view.
        ShowingServiceGenerator.createService(NHGuideRoomApi::class.java).getGuideRoomSurroundData(daiKanId).enqueue(object : ShowingCallbackAdapter<Result<SurroundRoomData>>() {
            override fun onResponse(entity: Result<SurroundRoomData>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                if (entity?.data != null && entity.errno == 0) {
                    view?.onUpdateSurroundData(entity.data)
                } else {
                    view?.onUpdateSurroundError()
                }
            }
        })
    }

}
