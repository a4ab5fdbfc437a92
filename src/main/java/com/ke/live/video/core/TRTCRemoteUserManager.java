package com.ke.live.video.core;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * The remote users' videos of a TRTC room: which view shows whose big or sub stream, and how it
 * fills the view.
 */
public class TRTCRemoteUserManager {
    private final TRTCCloud mTRTCCloud;
    private final boolean mIsCustomRender;
    private String mMixUserId;

    public TRTCRemoteUserManager(TRTCCloud trtcCloud, boolean isCustomRender) {
        mTRTCCloud = trtcCloud;
        mIsCustomRender = isCustomRender;
    }

    /**
     * The local user, whose stream the others' streams are mixed into.
     */
    public void setMixUserId(String userId) {
        mMixUserId = userId;
    }

    public void remoteUserVideoAvailable(String userId, int streamType, int fillMode, TXCloudVideoView videoView) {
        if (mIsCustomRender) {
            return;
        }
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            mTRTCCloud.startRemoteSubStreamView(userId, videoView);
        } else {
            mTRTCCloud.startRemoteView(userId, videoView);
        }
        setRemoteFillMode(userId, streamType, fillMode);
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            mTRTCCloud.stopRemoteSubStreamView(userId);
        } else {
            mTRTCCloud.stopRemoteView(userId);
        }
    }

    public void setRemoteFillMode(String userId, int streamType, int fillMode) {
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            mTRTCCloud.setRemoteSubStreamViewFillMode(userId, fillMode);
        } else {
            mTRTCCloud.setRemoteViewFillMode(userId, fillMode);
        }
    }

    /**
     * The trade room switches a user's big-stream view between fill (0) and fit (1).
     */
    public void setTradRemoteFillMode(String userId, int fillMode) {
        mTRTCCloud.setRemoteViewFillMode(userId, fillMode);
    }

    public void removeRemoteUser(String userId) {
        remoteUserVideoUnavailable(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        remoteUserVideoUnavailable(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
    }

    public void destroy() {
        mTRTCCloud.stopAllRemoteView();
        mMixUserId = null;
    }
}
