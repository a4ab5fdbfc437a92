package com.cydetec.guideroom.activity

import android.content.Intent
import android.os.Bundle
import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.ke.live.framework.utils.GsonUtils
import com.ke.live.basicshowing.entity.GuideRoomDetail
import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter
import com.ke.live.basicshowing.network.entity.Result
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator
import com.ke.ljplugin.loader.a.PluginFragmentActivity
import com.cydetec.guideroom.R
import com.cydetec.guideroom.config.Constants
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.nhguideroom.activity.BClientRoomActivity
import com.cydetec.nhguideroom.activity.CClientRoomActivity
import com.cydetec.nhguideroom.net.NHGuideRoomApi
import retrofit2.Response

/**
 * Entry of the guide room's audience side (lianjialive://guideroom/audience, extra guideId, e.g.
 * from an invitation): loads the room, then opens it on the side of the user's role in it (the
 * customer, the participant, on the C side; the host and an accompanying broker on the B side)
 * with the loaded room (guide_room_info), and closes. A room that cannot be loaded is told and
 * closed.
 */
class GuideRoomRedirectActivity : PluginFragmentActivity() {

    private var mDaikanId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guide_room_redirect_layout)
        mDaikanId = intent.getStringExtra(Constants.DAIKAN_ID)
        if (mDaikanId.isNullOrEmpty()) {
            finish()
            return
        }
        ShowingServiceGenerator.createService(NHGuideRoomApi::class.java).getRoomDetail(mDaikanId)
            .enqueue(object : ShowingCallbackAdapter<Result<GuideRoomDetail>>(this) {
                override fun onResponse(entity: Result<GuideRoomDetail>?, response: Response<*>?, throwable: Throwable?) {
                    super.onResponse(entity, response, throwable)
                    if (isFinishing) {
                        return
                    }
                    val detail = entity?.data
                    if (dataCorrect && detail != null) {
                        openRoom(detail)
                    } else {
                        ToastWrapperUtil.toastInCenter(this@GuideRoomRedirectActivity,
                            entity?.errmsg ?: UIUtils.getString(R.string.no_net_toast))
                    }
                    finish()
                }
            })
    }

    private fun openRoom(detail: GuideRoomDetail) {
        val target = if (GuideRoomDetail.Role.PARTICIPANT == detail.curUserRole) {
            CClientRoomActivity::class.java
        } else {
            BClientRoomActivity::class.java
        }
        val intent = Intent(this, target)
        intent.putExtra(Constants.DAIKAN_ID, mDaikanId)
        intent.putExtra("roomId", detail.roomId.toString())
        intent.putExtra(Constants.GUIDE_ROOM_INFO, GsonUtils.getInstance().toJson(detail))
        startActivity(intent)
    }
}
