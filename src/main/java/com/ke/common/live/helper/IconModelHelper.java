/*
 * Builds a MoreOperateModel from an IconInfo, pairing it with a drawable chosen from its type,
 * isForbid and isOpen. A null IconInfo gives null. Camera, torch and beauty match the
 * three-argument IconHelper mapping. Mic audio and mic video get fixed drawables, and unlisted
 * types fall back to compose_default_avatar.
 */
package com.ke.common.live.helper;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.model.MoreOperateModel;
import com.ke.common.live.utils.LiveConstant;

public class IconModelHelper {

    public static MoreOperateModel getOperateModel(LiveHostInfo.IconInfo iconInfo) {
        if(iconInfo == null){
            return null;
        }
        int resId = R.drawable.compose_default_avatar;
        switch (iconInfo.type) {
            case LiveConstant.IconType.TYPE_SWITCH_CAMERA:
                // A forbidden camera gets the forbidden drawable; otherwise isOpen is ignored.
                resId = iconInfo.isForbid?R.drawable.common_live_icon_camera_forbidden:R.drawable.common_live_icon_camera_open;
                break;
            case LiveConstant.IconType.TYPE_MUTE:
                resId = iconInfo.isOpen?R.drawable.common_live_icon_mute_open:R.drawable.common_live_icon_mute_close;
                break;
            case LiveConstant.IconType.TYPE_TORCH:
                // isForbid takes priority over isOpen.
                resId = iconInfo.isForbid?R.drawable.common_live_icon_torch_forbidden
                        :(iconInfo.isOpen ? R.drawable.common_live_icon_torch_open : R.drawable.common_live_icon_torch_close);
                break;
            case LiveConstant.IconType.TYPE_BEAUTY:
                // Both flags together select one of four drawables; for example, not forbidden and
                // open gives beauty_open.
                resId = iconInfo.isForbid ?
                        (iconInfo.isOpen ? R.drawable.common_live_icon_beauty_open_forbidden : R.drawable.common_live_icon_beauty_close_forbidden)
                        : (iconInfo.isOpen?R.drawable.common_live_icon_beauty_open:R.drawable.common_live_icon_beauty_close);
                break;
            case LiveConstant.IconType.TYPE_SWITCH_VIDEO:
                // Microphone and video switch follow the two-argument IconHelper mapping, not the
                // three-argument one.
                resId = iconInfo.isOpen?R.drawable.common_live_camera_more_open:R.drawable.common_live_camera_more_close;
                break;
            case LiveConstant.IconType.TYPE_MIC_AUDIO:
                resId = R.drawable.common_live_mic_audio_layer;
                break;
            case LiveConstant.IconType.TYPE_MIC_VIDEO:
                resId = R.drawable.common_live_mic_video_layer;
                break;
        }
        // The model receives the original IconInfo along with the chosen resource id.
        return new MoreOperateModel(iconInfo , resId);

    }

}
