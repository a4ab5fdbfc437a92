/*
 * Handles a quit-VR request through the weak reference held by GuideRoomHouseSOPFragment. If that
 * fragment exists and VR is showing, it switches back to the previous SOP and returns true.
 * Otherwise it returns false so the caller handles the event.
 */
package com.cydetec.guideroom.utils

import com.ke.live.basic.utils.LogUtil
import com.cydetec.guideroom.fragment.GuideRoomHouseSOPFragment

object RouterMethods {
    /**
     * 退出VR
     */
    @JvmStatic
    fun onQuitVREvent():Boolean{
        LogUtil.d("guide_room", "onQuitVREvent")
        GuideRoomHouseSOPFragment.sVRFragmentRef?.get().let {
            if (it != null && it.isVRShowing()){
                LogUtil.d("guide_room", "quit vr")
                it.switchLastSOP()
                return true
            }
        }
        LogUtil.d("guide_room", "no need quit vr")
        return false
    }
}
