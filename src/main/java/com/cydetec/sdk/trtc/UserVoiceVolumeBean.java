package com.cydetec.sdk.trtc;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * One voice-volume sample of a TRTC room: each user's volume and the total.
 */
public class UserVoiceVolumeBean {
    public final ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes;
    public final int totalVolume;

    public UserVoiceVolumeBean(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        this.userVolumes = userVolumes;
        this.totalVolume = totalVolume;
    }
}
