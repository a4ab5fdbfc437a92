/*
 * Describes the users in a microphone co-hosting session and turns each user's numeric status and
 * type codes into yes-or-no checks that callers use instead of comparing raw numbers.
 */
package com.ke.live.controller.video.entity;

import java.util.List;

public class ConnectMicUserList {

    public List<MicUserItem> microphoneUserList;

    public static class MicUserItem {
        public long userId;
        public String nickname;
        public String avatar;
        /**
         * 连麦请求状态:
         * 0:待接听;
         * 1:连麦中;
         * 2:已结束;
         * 3:已取消;
         */
        public int microphoneStatus;
        /**
         * 1:音频连麦;2:视频连麦
         */
        public int microphoneType;

        public int cameraState;// 0: 开启 1：关闭
        public int isSilence;//1:静音
        public int videoState;//1:暂停
        public int silenceState;//0：开启 1：关闭

        /**
         * Status 3 (cancelled) has no helper, so a cancelled request answers false to all three
         * status checks.
         */
        public boolean isConnectWait() {
            return microphoneStatus == 0;
        }

        public boolean isConnecting() {
            return microphoneStatus == 1;
        }

        public boolean isConnectEnd() {
            return microphoneStatus == 2;// 2:已结束
        }

        /**
         * Any type other than 1 or 2 fails both type checks.
         */
        public boolean isVideoMic() {
            return microphoneType == 2;
        }

        public boolean isAudioMic() {
            return microphoneType == 1;
        }

    }
}
