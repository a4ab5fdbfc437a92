/*
 * Backs one user's video tile in a list and keeps user id, nickname, mute flag and the desired
 * tile height. bindData captures references to the row, the TXCloudVideoView, its FrameLayout
 * parent, the name label and two icons. Later calls such as setVisiableNickName, onMute,
 * onVoiceVolume and updateVideoHeight act on those bound views, and most return early before the
 * first bind. removeVideoView and addVideoView let a caller take the video view out of the tile
 * and put it back, pulling it from any other parent.
 */
package com.ke.common.live.model;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.common.live.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MicVideoModel extends OrdinaryAdapter.AbstractModelWrapper {
    private String userId;
    private String nickName;
    private int mVideoHeight;   //视频view高度
    private View itemView;

    private TextView tvName;
    private ImageView imgAudioStatus;
    private ImageView imgDefault;

    private FrameLayout mVideoViewParent;
    private TXCloudVideoView mVideoView;
    /**
     * 是否禁音
     */
    private boolean isMute = false;
    /**
     * 是否显示昵称一行（包含禁音图标等）
     */
    private boolean isVisiableNickName = false;

    public MicVideoModel(String userId, String nickName) {
        // A height of -1 means no fixed height; bindData then records the measured height after
        // layout.
        this(userId, nickName, -1);
    }

    public MicVideoModel(String userId, String nickName, int videoHeight) {
        this.userId = userId;
        this.nickName = nickName;
        this.mVideoHeight = videoHeight;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * The flag is stored even before bind, but it is applied only once all three views exist, and
     * bindData applies it again.
     */
    public void setVisiableNickName(boolean visiableNickName) {
        isVisiableNickName = visiableNickName;

        if (tvName != null && imgAudioStatus != null && imgDefault != null) {
            if (isVisiableNickName) {
                tvName.setVisibility(View.VISIBLE);
                imgAudioStatus.setVisibility(View.VISIBLE);
                imgDefault.setVisibility(View.VISIBLE);

            } else {
                tvName.setVisibility(View.GONE);
                imgAudioStatus.setVisibility(View.GONE);
                imgDefault.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_live_mic_video_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        itemView = holder.itemView;

        mVideoViewParent = (FrameLayout) holder.findViewById(R.id.fl_video_view_parent);
        mVideoView = (TXCloudVideoView) holder.findViewById(R.id.cloud_video_view);

        tvName = (TextView) holder.findViewById(R.id.tv_name);
        tvName.setText(nickName);
        imgAudioStatus = (ImageView) holder.findViewById(R.id.img_audio_status);
        imgDefault = (ImageView) holder.findViewById(R.id.img_default);

        onMute();
        updateVideoHeight(mVideoHeight);
        // For example, with -1 the row gets height -1, which Android reads as MATCH_PARENT. The
        // posted task then stores the laid-out video view height for later use by addVideoView.
        if (mVideoHeight <= 0) {
            mVideoViewParent.post(new Runnable() {
                @Override
                public void run() {
                    mVideoHeight = mVideoView.getHeight();
                }
            });
        }
        setVisiableNickName(isVisiableNickName);
    }

    /**
     * Does nothing before bind or when the view is already in place. Otherwise it detaches the
     * view from its current parent first, because Android throws when a view that already has a
     * parent is added again.
     */
    public void addVideoView() {
        if (mVideoView == null)
            return;

        ViewParent parent = mVideoView.getParent();
        if (parent == mVideoViewParent)
            return;

        if (parent != null) {
            ((ViewGroup) parent).removeView(mVideoView);
        }

        // Uses mVideoHeight, so before the measured height is recorded a value of -1 acts as
        // MATCH_PARENT.
        mVideoViewParent.addView(mVideoView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, mVideoHeight));
    }

    /**
     * Detaches the video view and returns it so the caller can attach it elsewhere. The model
     * keeps the reference, and addVideoView can restore it.
     */
    public TXCloudVideoView removeVideoView() {
        mVideoViewParent.removeView(mVideoView);
        return mVideoView;
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * The height is stored even when unbound so bindData can apply it later. Layout params are
     * created if the row has none.
     */
    public void updateVideoHeight(int videoHeight) {
        this.mVideoHeight = videoHeight;
        if (itemView == null)
            return;

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mVideoHeight);

        } else {
            params.height = mVideoHeight;
        }
        itemView.setLayoutParams(params);
    }

    /**
     * 禁音了
     * 即imgAudioStatus的功能转变为：禁音icon & 和语音音量icon
     */
    public void onMute() {
        if (imgAudioStatus == null) {
            return;
        }

        // Any running animation on the icon is stopped before the static mute or closed drawable
        // is set.
        imgAudioStatus.clearAnimation();
        imgAudioStatus.setImageResource(isMute ? R.drawable.common_live_mic_mute :
                R.drawable.common_live_audio_close);
    }

    /**
     * 语音音量volume更新了，需设置通用语音音量图标
     * 即imgAudioStatus的功能转变为：禁音icon & 和语音音量icon
     */
    public void onVoiceVolume() {
        if (imgAudioStatus == null) {
            return;
        }

        // 若禁音了，则显示禁音图标
        if (isMute) {
            // 若禁音了就别显示volume了
            onMute();
            return;
        }

        imgAudioStatus.setImageResource(R.drawable.common_live_audio_open);
    }
}
