/*
 * Extends the video presenter contract for audiences with gifts and likes and the connect-mic
 * request, cancel and break calls, including an int-status callback. It also adds an ipo ring
 * click, a SeekBar listener and VOD play control.
 */
package com.ke.common.live.presenter;

import android.widget.SeekBar;

import com.ke.common.live.entity.LiveHostInfo;

public interface ICommonLiveAudienceVideoPresenter extends IBaseCommonLiveVideoPresenter {

    void sendGift();

    void addLike();

    void onConnectMic(int status);

    void cancelConnectMic();

    void requestConnectMic(LiveHostInfo.MoreIconInfo liveInfo);

    void breakConnectMic();

    boolean isConnectMicing();

    void clickIpoRing(long ipoId);

    SeekBar.OnSeekBarChangeListener getSeekBarChangeListener();

    void onClickVodPlay();
}
