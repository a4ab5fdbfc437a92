/*
 * Sends analytics events through the host's upload callback, adding the page id and a default ui
 * code. The two helpers build click parameter maps and send them through upload under fixed event
 * ids.
 */
package com.cydetec.guideroom.basiclib.util

import com.ke.live.basic.neteork.LiveInitializer

object DigUploadHelper {

    @JvmOverloads
    fun upload(
        evt: String,
        event: String,
        params: Map<String, Any?> = mutableMapOf<String, Any>(),
        uicode: String = "zb_daikan_room"
    ) {
        val hostDataProvider = LiveInitializer.getInstance()
        // If the host has no callback registered, nothing is sent and no error is raised.
        hostDataProvider.digUploadCallBack?.run {
            this.digUpload(evt, event, ShowingConstant.getPidValue(), uicode, params)
        }
    }

    fun uploadVoicePermDialogButtonClickEvent(daikanId: String, btnName: String) {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["source_type"] = "麦克风授权弹窗"
        params["click_name"] = btnName
        params["app_channel"] = ShowingConstant.getAppChannel()
        params["daikan_id"] = daikanId

        upload("31618", "AppClick", params)
    }

    fun uploadAgentQuitDialogBtnClickEvent(btnName: String, daikanId: String?) {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["click_name"] = btnName
        // A null daikanId is sent as an empty string, because the map only holds non-null values.
        params["daikan_id"] = daikanId ?: ""
        upload("32361", "AppClick", params)
    }
}
