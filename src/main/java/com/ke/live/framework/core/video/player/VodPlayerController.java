package com.ke.live.framework.core.video.player;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Thin wrapper over one TXVodPlayer for replays. It remembers the last URL so that startPlay()
 * can play it again after it was stopped.
 */
public class VodPlayerController {
    private TXVodPlayer player;
    private String mPlayUrl;
    private boolean isStarted;

    public static VodPlayerController build(Context context) {
        return new VodPlayerController(context);
    }

    public VodPlayerController(Context context) {
        player = new TXVodPlayer(context);
    }

    public void setPlayerView(TXCloudVideoView playView) {
        if (player != null) {
            player.setPlayerView(playView);
        }
    }

    public void setVodListener(ITXVodPlayListener listener) {
        if (player != null) {
            player.setVodListener(listener);
        }
    }

    /**
     * Returns the player's result, or -1 for an empty URL or when there is no player.
     */
    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl) || player == null) {
            return -1;
        }
        mPlayUrl = playUrl;
        int ret = player.startPlay(playUrl);
        isStarted = ret == 0;
        return ret;
    }

    /**
     * Plays the last URL again from the start.
     */
    public int startPlay() {
        return startPlay(mPlayUrl);
    }

    /**
     * Returns the player's result, or -1 when there is no player.
     */
    public int stopPlay(boolean isNeedClearLastImg) {
        isStarted = false;
        return player != null ? player.stopPlay(isNeedClearLastImg) : -1;
    }

    /**
     * True between a successful startPlay and the next stopPlay (also while paused).
     */
    public boolean isStarted() {
        return isStarted;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Jumps to the given second of the replay.
     */
    public void seek(float seconds) {
        if (player != null) {
            player.seek(seconds);
        }
    }
}
