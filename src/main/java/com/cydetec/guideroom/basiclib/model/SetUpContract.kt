package com.cydetec.guideroom.basiclib.model

import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Contract of the setup panel: the camera and microphone switches of the room.
 */
interface SetUpContract {
    interface View {
        fun startLocalPreview(frontCamera: Boolean, view: TXCloudVideoView?)
        fun stopLocalPreview()
        fun switchCamera()
        fun switchTorch()
        fun muteLocalAudio()
        fun switchBeauty()
    }
}
