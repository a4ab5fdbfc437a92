package com.ke.common.live.helper;

import com.ke.common.live.R;

/**
 * 主要用于判断显示哪个图标
 */

public class IconHelper {

    /**
     * Maps icon type codes to drawables. Unknown types fall back to the default avatar.
     */
    public static int getIconRes(int iconType, boolean isOpen) {
        int resId = R.drawable.compose_default_avatar;
        switch (iconType) {
            case 13: // 摄像头
                resId = R.drawable.common_live_icon_camera_open;
                break;
            case 14: // 麦克风
                // Here an open microphone gives the mute_open icon.
                resId = isOpen ? R.drawable.common_live_icon_mute_open : R.drawable.common_live_icon_mute_close;
                break;
            case 15: // 闪光灯
                resId = isOpen ? R.drawable.common_live_icon_torch_open : R.drawable.common_live_icon_torch_close;
                break;
            case 18: // 美颜
                resId = isOpen ? R.drawable.common_live_icon_beauty_open : R.drawable.common_live_icon_beauty_close;
                break;
            case 25: // 更多
                resId = isOpen ? R.drawable.common_live_camera_more_open : R.drawable.common_live_camera_more_close;
                break;
            case 23: // 连麦音频
                resId = R.drawable.common_live_mic_audio_layer;
                break;
            case 24: // 连麦视频
                resId = R.drawable.common_live_mic_video_layer;
                break;
        }
        return resId;
    }

    /**
     * Variant that also takes the forbidden state. Only camera, torch and beauty have forbidden
     * drawables.
     */
    public static int getIconRes(int iconType, boolean isForbid, boolean isOpen) {
        int resId = R.drawable.compose_default_avatar;
        switch (iconType) {
            case 13: // 摄像头
                resId = isForbid ? R.drawable.common_live_icon_camera_forbidden : R.drawable.common_live_icon_camera_open;
                break;
            case 14: // 麦克风
                // Unlike the two-argument overload, open gives mute_close here, so each caller
                // must pass the state this mapping expects.
                resId = isOpen ? R.drawable.common_live_icon_mute_close : R.drawable.common_live_icon_mute_open;
                break;
            case 15: // 闪光灯
                resId = isForbid ? R.drawable.common_live_icon_torch_forbidden : (isOpen ? R.drawable.common_live_icon_torch_open : R.drawable.common_live_icon_torch_close);
                break;
            case 18: // 美颜
                resId = isForbid ?
                        (isOpen ? R.drawable.common_live_icon_beauty_open_forbidden : R.drawable.common_live_icon_beauty_close_forbidden)
                        : (isOpen ? R.drawable.common_live_icon_beauty_open : R.drawable.common_live_icon_beauty_close);
                break;
            case 25: // 更多
                // Open gives more_close here, the reverse of the two-argument overload.
                resId = isOpen ? R.drawable.common_live_camera_more_close : R.drawable.common_live_camera_more_open;
                break;
        }
        return resId;
    }

}
