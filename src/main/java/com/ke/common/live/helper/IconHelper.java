/*
 * Maps an icon type and state flags to a drawable resource id, falling back to
 * compose_default_avatar for unlisted types. The two-argument overload uses only isOpen, and it
 * alone covers the two mic types. The three-argument overload gives isForbid priority for camera
 * and torch, and combines both flags for beauty. It also inverts mute and switch-video compared
 * with the two-argument form.
 */
package com.ke.common.live.helper;

import com.ke.common.live.R;
import com.ke.common.live.utils.LiveConstant;

/**
 * 主要用于判断显示哪个图标
 */

public class IconHelper {

    /**
     * Camera ignores isOpen; mute, torch, beauty and switch-video give the open drawable when
     * isOpen is true.
     */
    public static int getIconRes(int iconType, boolean isOpen) {
        int resId = R.drawable.compose_default_avatar;
        switch (iconType) {
            case LiveConstant.IconType.TYPE_SWITCH_CAMERA:
                resId = R.drawable.common_live_icon_camera_open;
                break;
            case LiveConstant.IconType.TYPE_MUTE:
                resId = isOpen ? R.drawable.common_live_icon_mute_open : R.drawable.common_live_icon_mute_close;
                break;
            case LiveConstant.IconType.TYPE_TORCH:
                resId = isOpen ? R.drawable.common_live_icon_torch_open : R.drawable.common_live_icon_torch_close;
                break;
            case LiveConstant.IconType.TYPE_BEAUTY:
                resId = isOpen ? R.drawable.common_live_icon_beauty_open : R.drawable.common_live_icon_beauty_close;
                break;
            case LiveConstant.IconType.TYPE_SWITCH_VIDEO:
                resId = isOpen ? R.drawable.common_live_camera_more_open : R.drawable.common_live_camera_more_close;
                break;
            case LiveConstant.IconType.TYPE_MIC_AUDIO:
                resId = R.drawable.common_live_mic_audio_layer;
                break;
            case LiveConstant.IconType.TYPE_MIC_VIDEO:
                resId = R.drawable.common_live_mic_video_layer;
                break;
        }
        return resId;
    }

    /**
     * Mic audio and mic video are not listed here, so they return the default drawable.
     */
    public static int getIconRes(int iconType, boolean isForbid, boolean isOpen) {
        int resId = R.drawable.compose_default_avatar;
        switch (iconType) {
            case LiveConstant.IconType.TYPE_SWITCH_CAMERA:
                resId = isForbid ? R.drawable.common_live_icon_camera_forbidden : R.drawable.common_live_icon_camera_open;
                break;
            case LiveConstant.IconType.TYPE_MUTE:
                // Inverted compared with the two-argument form: isOpen true gives the mute-close
                // drawable.
                resId = isOpen ? R.drawable.common_live_icon_mute_close : R.drawable.common_live_icon_mute_open;
                break;
            case LiveConstant.IconType.TYPE_TORCH:
                // isForbid wins; isOpen matters only when the torch is not forbidden.
                resId = isForbid ? R.drawable.common_live_icon_torch_forbidden : (isOpen ? R.drawable.common_live_icon_torch_open : R.drawable.common_live_icon_torch_close);
                break;
            case LiveConstant.IconType.TYPE_BEAUTY:
                // All four combinations differ; for example, isForbid true with isOpen false gives
                // beauty_close_forbidden.
                resId = isForbid ?
                        (isOpen ? R.drawable.common_live_icon_beauty_open_forbidden : R.drawable.common_live_icon_beauty_close_forbidden)
                        : (isOpen ? R.drawable.common_live_icon_beauty_open : R.drawable.common_live_icon_beauty_close);
                break;
            case LiveConstant.IconType.TYPE_SWITCH_VIDEO:
                // Also inverted: isOpen true gives camera_more_close.
                resId = isOpen ? R.drawable.common_live_camera_more_close : R.drawable.common_live_camera_more_open;
                break;
        }
        return resId;
    }

}
