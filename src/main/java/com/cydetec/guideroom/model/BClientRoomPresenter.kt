/*
 * Sends three guide-room requests and turns each reply into a call on the view from the contract.
 * Each method enqueues a single call, runs the superclass response handler first and then decides
 * the outcome from errno and the body. Only the invite check keeps its call, so a new check
 * cancels the one before it. Phone and house-switch requests can overlap. A null entity leads to
 * no view callback in any of the three methods.
 */
package com.cydetec.guideroom.model

import com.ke.live.basic.utils.LogUtil
import com.ke.live.showing.network.callback.ShowingCallbackAdapter
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.bean.APIBeans
import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean
import com.cydetec.guideroom.net.GuideRoomApi
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import retrofit2.Response

class BClientRoomPresenter(view: BClientRoomContract.View) : BClientRoomContract.Presenter(view) {
    /**
     * Holds the most recent invite-check call so the next check can cancel it.
     */
    private var mCanInvitationCall: HttpCall<Result<APIBeans.InvitationBean>>? = null

    override fun checkPhonePermission(id: String?) {
        ShowingServiceGenerator.createService(GuideRoomApi::class.java).checkPhonePermission(id)
                .enqueue(object : ShowingCallbackAdapter<Result<RequestPhoneResultBean>>() {
                    override fun onResponse(entity: Result<RequestPhoneResultBean>?, response: Response<*>?, throwable: Throwable?) {
                        super.onResponse(entity, response, throwable)
                        // A null entity, null data or a nonzero errno ends in silence. With errno
                        // 0 the presence of msgToC decides the branch, so errno 0 with a null
                        // msgToC calls getPhoneFailed with the same data.
                        if (entity != null && null != entity.data && entity.errno == 0) {
                            if (entity.data.msgToC != null) {
                                view.getPhoneSuccess(entity.data)
                            } else {
                                view.getPhoneFailed(entity.data)
                            }
                        }
                    }
                })
    }

    override fun checkCanInviteAgent(daikanId: String?) {
        // Cancels any earlier invite check still in flight before starting a new one.
        mCanInvitationCall?.cancel()
        mCanInvitationCall = ShowingServiceGenerator.createService(GuideRoomApi::class.java).canShowInvitation(daikanId)
        mCanInvitationCall?.enqueue(object : ShowingCallbackAdapter<Result<APIBeans.InvitationBean>>() {
            override fun onResponse(entity: Result<APIBeans.InvitationBean>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                if (entity != null) {
                    if (entity.errno == 0) {
                        // Success depends only on errno, so the view can receive a null URL when
                        // data or invitationUrl is missing.
                        view.onCanInviteAgentSuccess(entity.data?.invitationUrl)
                    } else {
                        view.onCanInviteAgentFailed()
                        LogUtil.e("guide_room", "checkCanInviteAgent return errno ${entity.errno}")
                    }
                }
            }
        })
    }

    override fun changeHouse(daikanId: String?, houseCode: String?, sourceType: String?) {
        GuideRoomApi.get().reportSwitchHouse(daikanId, houseCode, sourceType)
                .enqueue(object : ShowingCallbackAdapter<Result<Any>>() {
                    override fun onResponse(entity: Result<Any>?, response: Response<*>?, throwable: Throwable?) {
                        super.onResponse(entity, response, throwable)
                        if (entity != null) {
                            // Only errno is checked, since the body is typed Any and never read.
                            if (entity.errno == 0) {
                                view.onSwitchHouseSuccess()
                            } else {
                                view.onSwitchHouseFailed()
                                LogUtil.e("guide_room", "checkCanInviteAgent return errno ${entity.errno}")
                            }
                        }
                    }
                })
    }



}
