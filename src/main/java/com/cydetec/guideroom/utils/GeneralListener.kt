/*
 * Receives the Baidu map SDK permission callback and logs any non-zero error code under the
 * guide_room tag.
 */
package com.cydetec.guideroom.utils

import com.baidu.lbsapi.MKGeneralListener
import com.ke.live.basic.utils.LogUtil

internal class GeneralListener : MKGeneralListener {
  override fun onGetPermissionState(errorCode: Int) {
    if (errorCode != 0) {
      LogUtil.e("guide_room", "baidu map init errmsg $errorCode")
    }
  }
}
