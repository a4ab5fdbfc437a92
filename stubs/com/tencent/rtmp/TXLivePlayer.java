// Stand-in for the Tencent live player (com.tencent.rtmp): streams are the ones published on this
// machine (see LocalStreams); nothing is decoded or drawn.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

/**
 * startPlay of a stream published on this machine reports connected, first frame and begin; of
 * any other stream, a lost connection. When the publisher stops, the player loses the stream.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    public interface ITXAudioRawDataListener {
    }

    public interface ITXAudioVolumeEvaluationListener {
    }

    public interface ITXSnapshotListener {
    }

    public interface ITXVideoRawDataListener {
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private TXCloudVideoView view;
    private String streamId;
    private boolean playing, paused, mute, autoPlay = true;
    private int volume = 100, renderMode, renderRotation, audioRoute;
    private float rate = 1f;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener l) { listener = l; }

    public void setConfig(TXLivePlayConfig c) { config = c; }

    public void setPlayerView(TXCloudVideoView v) { view = v; }

    public void setSurface(Surface surface) { }

    public void setSurfaceSize(int width, int height) { }

    /** 0 when started, -1 for an empty url. */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) return -1;
        stopPlay(false);
        streamId = LocalStreams.streamIdOf(url);
        if (LocalStreams.watch(streamId, this)) {
            playing = true;
            post(TXLiveConstants.PLAY_EVT_CONNECT_SUCC);
            post(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
            post(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        } else {
            post(TXLiveConstants.PLAY_ERR_NET_DISCONNECT);
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        LocalStreams.unwatch(streamId, this);
        streamId = null;
        playing = false;
        paused = false;
        return 0;
    }

    void streamLost() {
        streamId = null;
        playing = false;
        post(TXLiveConstants.PLAY_ERR_NET_DISCONNECT);
    }

    private void post(int event) {
        main.post(() -> { if (listener != null) listener.onPlayEvent(event, new Bundle()); });
    }

    public boolean isPlaying() { return playing && !paused; }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public int switchStream(String url) {
        return url == null || url.isEmpty() ? -1 : startPlay(url, PLAY_TYPE_LIVE_FLV);
    }

    /** Time shift needs the vendor's servers: not available. */
    public int prepareLiveSeek(String domain, int bizId) { return -1; }

    public int resumeLive() { return playing ? 0 : -1; }

    /**
     * Ignored: prepareLiveSeek always fails, so there is never a time shift to seek in.
     */
    public void seek(int seconds) { }

    public void setMute(boolean m) { mute = m; }

    public void setVolume(int v) { volume = v; }

    public void setRate(float r) { rate = r; }

    public void setAutoPlay(boolean b) { autoPlay = b; }

    public void setRenderMode(int m) { renderMode = m; }

    public void setRenderRotation(int r) { renderRotation = r; }

    public void setAudioRoute(int r) { audioRoute = r; }

    public boolean enableHardwareDecode(boolean enable) { return false; }

    /**
     * No volume readings are ever made, so no volume listener is ever called.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) { }

    public void setAudioVolumeEvaluationListener(ITXAudioVolumeEvaluationListener l) { }

    public void setAudioRawDataListener(ITXAudioRawDataListener l) { }

    public void setVideoRawDataListener(ITXVideoRawDataListener l) { }

    /** No frames: false. */
    public boolean addVideoRawData(byte[] yuv) { return false; }

    /**
     * The listener is never called, unlike the real player, which hands it a bitmap of the current
     * frame.
     */
    public void snapshot(ITXSnapshotListener l) { }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener l) { }

    /** Nothing records here: -1. */
    public int startRecord(int recordType) { return -1; }

    public int stopRecord() { return -1; }

    public void callExperimentalAPI(String json) { }
}
