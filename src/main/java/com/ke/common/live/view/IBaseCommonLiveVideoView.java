/*
 * Declares what the video presenter needs from the room screen: the views it renders into, the
 * mic-connection layout, the controllers it drives, and gift effects.
 */
package com.ke.common.live.view;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.live.controller.gift.GiftController;
import com.ke.live.controller.im.entity.GiftInfo;
import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.video.VideoController;
import com.ke.live.framework.core.video.player.VodPlayerController;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The room screen's video side.
 */
public interface IBaseCommonLiveVideoView extends IBaseCommonLiveView {
    RecyclerView getMicRecyclerView();

    /**
     * Returns the video view for one user id, so each user's stream can be shown in its own view.
     */
    TXCloudVideoView getCloudVideoView(String userId);

    View getDynamicView(int type);

    void showGiftEffect(String userName, GiftInfo giftInfo);

    VideoController getVideoController();

    GiftController getGiftController();

    VodPlayerController getVodPlayerController();

    void handConnectMicLayout(LianMai lianMai);

    /**
     * The flag says whether the connected-mic layout is shown when its height is fixed.
     */
    void fixedConnectMicLayoutHeight(boolean show);

    int getMicVideoHeight();

    void handleOperateClick(LiveHostInfo.IconInfo iconInfo);
}
