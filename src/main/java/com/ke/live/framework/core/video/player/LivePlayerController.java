/*
 * Wraps one TXLivePlayer created per instance and forwards playback, rendering, audio, recording,
 * snapshot, raw-data and time-shift calls to it. The static factory returns a controller preset
 * for portrait, full-fill, hardware-decoded playback with a fixed small cache and message delivery
 * enabled. Every forwarding method checks the player for null first. When it is null, void methods
 * do nothing, boolean methods return false and int-returning methods return -1, the same value
 * startPlay gives for an empty URL.
 */
package com.ke.live.framework.core.video.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

public class LivePlayerController {

    /**
     * Assigned once in the constructor and never replaced; every other member reaches the SDK only
     * through this reference.
     */
    private TXLivePlayer player;

    /**
     * Sets rotation, render mode and hardware decoding on the player, then attaches a play config.
     * The config turns off automatic cache adjustment, sets the cache time to 1 with min and max
     * bounds of 1 and 2, and enables messages. The caller must still attach a view and a listener
     * before playback.
     */
    public static LivePlayerController buildLivePlayer(Context context) {
        LivePlayerController livePlayerController = new LivePlayerController(context);
        livePlayerController.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        livePlayerController.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        livePlayerController.enableHardwareDecode(true);
        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        playConfig.setEnableMessage(true);
        playConfig.setAutoAdjustCacheTime(false);
        playConfig.setCacheTime(1);
        playConfig.setMaxAutoAdjustCacheTime(2);
        playConfig.setMinAutoAdjustCacheTime(1);

        livePlayerController.setConfig(playConfig);
        return livePlayerController;
    }

    /**
     * Creates the player eagerly from the given context and configures nothing else, unlike
     * buildLivePlayer.
     */
    public LivePlayerController(Context context) {
        player = new TXLivePlayer(context);
    }

    public void setConfig(TXLivePlayConfig config) {
        if (player != null) {
            player.setConfig(config);
        }
    }

    /**
     * Registers a wrapper rather than the caller's listener. A null listener is therefore
     * accepted, and events are dropped instead of being delivered to null. The wrapper captures
     * the listener once, so each call passes a fresh wrapper to the player.
     */
    public void setPlayListener(final ITXLivePlayListener listener) {
        if (player != null) {
            player.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int i, Bundle bundle) {
                    if (listener != null) {
                        listener.onPlayEvent(i, bundle);
                    }
                }

                @Override
                public void onNetStatus(Bundle bundle) {
                    if (listener != null) {
                        listener.onNetStatus(bundle);
                    }
                }
            });
        }
    }

    public void setPlayerView(TXCloudVideoView playView) {
        if (player != null) {
            player.setPlayerView(playView);
        }
    }

    /**
     * Uses the live FLV play type by default; use the two-argument overload for other stream
     * kinds.
     */
    public int startPlay(String playUrl) {
        return startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    /**
     * A null or empty URL returns -1 before the player is touched, matching the value for a
     * missing player. Otherwise the SDK's own result code is passed through unchanged.
     */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }

        if (player != null) {
            return player.startPlay(playUrl, playType);
        }
        return -1;
    }

    /**
     * The flag goes straight to the SDK and controls whether the last rendered frame is cleared.
     */
    public int stopPlay(boolean isNeedClearLastImg) {
        return player != null ? player.stopPlay(isNeedClearLastImg) : -1;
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

    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setSurfaceSize(int width, int height) {
        if (player != null) {
            player.setSurfaceSize(width, height);
        }
    }

    public void setRenderMode(int type) {
        if (player != null) {
            player.setRenderMode(type);
        }
    }

    public void setRenderRotation(int rotation) {
        if (player != null) {
            player.setRenderRotation(rotation);
        }
    }

    /**
     * Returns false both when the player is null and when the SDK call returns false, so false
     * alone does not tell these cases apart.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return player != null && player.enableHardwareDecode(enable);
    }

    public void setMute(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    public void setVolume(int volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void setAudioRoute(int audioRoute) {
        if (player != null) {
            player.setAudioRoute(audioRoute);
        }
    }

    public int switchStream(String url) {
        return player != null ? player.switchStream(url) : -1;
    }

    public void setAudioVolumeEvaluationListener(TXLivePlayer.ITXAudioVolumeEvaluationListener itxAudioVolumeEvaluationListener) {
        if (player != null) {
            player.setAudioVolumeEvaluationListener(itxAudioVolumeEvaluationListener);
        }
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        if (player != null) {
            player.enableAudioVolumeEvaluation(intervalMs);
        }
    }

    public void callExperimentalAPI(String params) {
        if (player != null) {
            player.callExperimentalAPI(params);
        }
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener iTXVideoRecordListener) {
        if (player != null) {
            player.setVideoRecordListener(iTXVideoRecordListener);
        }
    }

    public int startRecord(int type) {
        return player != null ? player.startRecord(type) : -1;
    }

    public int stopRecord() {
        return player != null ? player.stopRecord() : -1;
    }

    public void snapshot(TXLivePlayer.ITXSnapshotListener itxSnapshotListener) {
        if (player != null) {
            player.snapshot(itxSnapshotListener);
        }
    }

    public boolean addVideoRawData(byte[] data) {
        return player != null && player.addVideoRawData(data);
    }

    public void setVideoRawDataListener(TXLivePlayer.ITXVideoRawDataListener iTXVideoRawDataListener) {
        if (player != null) {
            player.setVideoRawDataListener(iTXVideoRawDataListener);
        }
    }

    public void setAudioRawDataListener(TXLivePlayer.ITXAudioRawDataListener itxAudioRawDataListener) {
        if (player != null) {
            player.setAudioRawDataListener(itxAudioRawDataListener);
        }
    }

    public int prepareLiveSeek(String domainName, int bizId) {
        return player != null ? player.prepareLiveSeek(domainName, bizId) : -1;
    }

    /**
     * Forwards the time unchanged, with no range check at this level; a missing player makes the
     * call a silent no-op.
     */
    public void seek(int time) {
        if (player != null) {
            player.seek(time);
        }
    }

    public int resumeLive() {
        return player != null ? player.resumeLive() : -1;
    }

    /**
     * 是否自动播放
     */
    @Deprecated
    public void setAutoPlay(boolean autoPlay) {
        if (player != null) {
            player.setAutoPlay(autoPlay);
        }
    }

    /**
     * 播放速度
     */
    @Deprecated
    public void setRate(float rate) {
        if (player != null) {
            player.setRate(rate);
        }
    }

}
