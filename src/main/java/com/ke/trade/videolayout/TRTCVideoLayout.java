package com.ke.trade.videolayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ke.base.entity.LiveUserlistInfo;
import com.ke.trade.entity.TradeUserState;
import com.ke.trade.widget.UserAbnormalStatusView;
import com.ke.trade.widget.UserStatusLabelView;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One member's video in a page of the trade room: the video, the member's role label, and the
 * notice shown while the member is away (left the meeting, on a call, bad network, signing).
 */
public class TRTCVideoLayout extends FrameLayout {
    private final TXCloudVideoView mVideoView;
    private final UserStatusLabelView mLabelView;
    private final UserAbnormalStatusView mAbnormalView;
    private LiveUserlistInfo.ListBean mUser;

    public TRTCVideoLayout(Context context) {
        super(context);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAbnormalView = new UserAbnormalStatusView(context, null);
        mAbnormalView.setVisibility(View.GONE);
        addView(mAbnormalView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLabelView = new UserStatusLabelView(context);
        addView(mLabelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }

    public void setLabelInfo(LiveUserlistInfo.ListBean user) {
        mUser = user;
        if (user != null) {
            mLabelView.setUserStatus(user);
        }
    }

    public LiveUserlistInfo.ListBean getLabelInfo() {
        return mUser;
    }

    /**
     * The video shows while the member sends it; the notice while the member is away.
     */
    public void updateStatus(TradeUserState state) {
        mVideoView.setVisibility(state != null && state.isVideoAvaliable ? View.VISIBLE : View.INVISIBLE);
        boolean away = state != null && (state.isInRoom == -1 || state.recordStatus == 1
                || (state.isInRoom == 1 && (state.isBusyLine || !state.isNetWork)));
        if (away && mUser != null) {
            mAbnormalView.setUserStatus(mUser, state);
            mAbnormalView.setVisibility(View.VISIBLE);
        } else {
            mAbnormalView.setVisibility(View.GONE);
        }
    }
}
