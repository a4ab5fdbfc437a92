package com.cydetec.nhguideroom.utils

import android.content.Context
import android.content.Intent
import com.ke.live.showing.activity.GuideMsgScreenPromptActivity
import com.cydetec.base.lifecycle.ActivityLifeCycleMonitor
import com.cydetec.nhguideroom.activity.BClientRoomActivity
import com.cydetec.nhguideroom.activity.CClientRoomActivity
import com.cydetec.nhguideroom.activity.GuideRoomRedirectActivity
import com.cydetec.router2.annotation.Param

/**
 * Handles the guide-room IM messages that reach the app through the router.
 */
object IMHelper {

    /**
     * An online showing (daikan) of a second-hand house asks for this broker: shows the full-screen
     * prompt with the house, unless a guide room or a prompt is already in front. houseInfo is the
     * house as JSON; isAccompany 1 means the broker is asked to accompany agentName, else the
     * customer of mobile waits.
     */
    @JvmStatic
    fun handleSecondHandHouseOnlineDiakanMsg(
        @Param("context") context: Context?,
        @Param("houseInfo") houseInfo: String?,
        @Param("mobile") mobile: String?,
        @Param("guideId") guideId: String?,
        @Param("isAccompany") isAccompany: Int,
        @Param("agentName") agentName: String?
    ) {
        if (context == null || houseInfo.isNullOrEmpty() || !checkShouldDialogShowing()) {
            return
        }
        // one prompt at a time
        if (GuideMsgScreenPromptActivity.sIsShowing) {
            return
        }
        val intent = Intent(context, GuideMsgScreenPromptActivity::class.java)
        // the context may be the application's
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(GuideMsgScreenPromptActivity.buildExtras(houseInfo, mobile, guideId, isAccompany, agentName))
        context.startActivity(intent)
    }

    private fun checkShouldDialogShowing(): Boolean {
        val top = ActivityLifeCycleMonitor.getTopActivity()
        return !(top is BClientRoomActivity || top is CClientRoomActivity || top is GuideRoomRedirectActivity
                || top is GuideMsgScreenPromptActivity)
    }
}
