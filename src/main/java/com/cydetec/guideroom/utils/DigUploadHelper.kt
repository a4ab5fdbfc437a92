/*
 * Sends analytics events by building a parameter map for each UI action and passing it through
 * upload to LiveInitializer's digUploadCallBack. When no callback is registered, the safe call
 * turns every upload into a no-op. Each helper pairs a fixed event id with AppClick or
 * AppModuleExpo. A null daikanId is replaced by an empty string so every map value stays non-null.
 */
package com.cydetec.guideroom.utils

import com.ke.live.basic.neteork.LiveInitializer
import com.ke.live.showing.utils.ShowingConstant

object DigUploadHelper {
  @JvmOverloads
  fun upload(
    evt:String,
    event: String,
    params: Map<String, Any> = mutableMapOf(),
    uicode: String = "online_daikan"
  ) {
    // Inserts the pid from ShowingConstant between the event name and uicode in the callback's
    // argument order.
    LiveInitializer.getInstance().digUploadCallBack?.digUpload(
      evt, event,
      ShowingConstant.getPidValue(),
      uicode, params
    )
  }

  /**
   * This is the only helper that also reports app_channel.
   */
  fun uploadVoicePermDialogButtonClickEvent(daikanId:String,btnName:String){
    val param = mapOf(
      "source_type" to "麦克风授权弹窗",
      "click_name" to btnName,"app_channel" to ShowingConstant.getAppChannel(),
      "daikan_id" to daikanId,
    )
    upload("31618", "AppClick", params = param)
  }

  fun uploadAgentQuitDialogBtnClickEvent(btnName:String, daikanId:String?){
    val param = mapOf(
      "click_name" to btnName,
      "daikan_id" to (daikanId ?: "")
      )
    upload("32361", "AppClick", params = param)
  }

  /**
   * This event carries only click_name, with no daikan_id.
   */
  fun uploadSwitchHouseNeedAccompanyBtnClick(btnName:String){
    val param = mapOf(
      "click_name" to btnName
    )
    upload("33176", "AppClick", params = param)
  }

  fun uploadSwitchHouseClick(daikanId:String?, status:String){
    val param = mapOf(
      "daikan_id" to (daikanId ?: ""),
      "status" to status
    )
    upload("34004", "AppClick", params = param)
  }

  /**
   * The exposure and click events for the VR quit button share source_type and differ only in
   * event id and type; the switch tip pair below follows the same pattern.
   */
  fun uploadQuitVRExpo(daikanId:String?){
    val param = mapOf(
      "source_type" to "退出VR按钮",
      "daikan_id" to (daikanId ?: "")
    )
    upload("34709", "AppModuleExpo", params = param)
  }

  fun uploadQuitVRClick(daikanId:String?){
    val param = mapOf(
      "source_type" to "退出VR按钮",
      "daikan_id" to (daikanId ?: "")
    )
    upload("34710", "AppClick", params = param)
  }

  fun uploadSwitchTipExpo(daikanId:String?){
    val param = mapOf(
      "source_type" to "切换提示条",
      "daikan_id" to (daikanId ?: "")
    )
    upload("34713", "AppModuleExpo", params = param)
  }

  fun uploadSwitchTipClick(daikanId:String?){
    val param = mapOf(
      "source_type" to "切换提示条",
      "daikan_id" to (daikanId ?: "")
    )
    upload("34714", "AppClick", params = param)
  }

}
