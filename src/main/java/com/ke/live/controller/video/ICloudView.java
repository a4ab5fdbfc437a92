package com.ke.live.controller.video;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Gives the view that renders a user's video.
 */
public interface ICloudView {
    TXCloudVideoView getCloudVideoView(String userId);
}
