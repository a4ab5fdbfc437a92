// Stand-in for the Tencent live player (com.tencent.rtmp): streams are the ones published on this
// machine (see LocalStreams); nothing is decoded or drawn.
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.io.File;

/** Plays local files only: a file that exists begins; anything else reports a lost connection. */
public class TXVodPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView view;
    private boolean loaded, playing;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) { this.view = view; }

    public void setVodListener(ITXVodPlayListener l) { listener = l; }

    /** 0 when started, -1 for an empty url. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
        boolean local = path != null && new File(path).isFile();
        loaded = playing = local;
        int event = local ? TXLiveConstants.PLAY_EVT_PLAY_BEGIN : TXLiveConstants.PLAY_ERR_NET_DISCONNECT;
        main.post(() -> { if (listener != null) listener.onPlayEvent(this, event, new Bundle()); });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        loaded = playing = false;
        return 0;
    }

    public boolean isPlaying() { return playing; }

    public void pause() { playing = false; }

    public void resume() { playing = loaded; }

    public void seek(float seconds) { }
}
