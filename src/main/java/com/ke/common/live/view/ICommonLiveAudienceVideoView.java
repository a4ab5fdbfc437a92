/*
 * Callbacks an audience video screen implements: anchor-offline and live-ended notices, replay
 * player updates such as the play icon resource, progress bounds and time text, and the mic-link
 * states of waiting, failure and success.
 */
package com.ke.common.live.view;

public interface ICommonLiveAudienceVideoView extends IBaseCommonLiveVideoView {

    void onAnchorOffLine(boolean isAnchorStoped);

    void onLiveStoped();

    void setVodPlayResource(int resId);

    void setVodProgress(int max);

    void setVodSecondaryProgress(int progress);

    void setVodDuration(String duration);

    void setVodPlayProgress(String progress);

    void setVodMaxLength(int length);

    void loadVodSuccessed();


    /**
     * 设置连麦按钮是否可用
     *
     * @param isEnable
     */
    void setMicEnable(boolean isEnable);

    /**
     * 用户点击连麦
     */
    void onConnectMicWating();

    /**
     * 连麦失败
     */
    void onConnectMicFailed();

    /**
     * 连麦中
     */
    void onConnectMicSuccess();

}
