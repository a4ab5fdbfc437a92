package com.cydetec.alliance.common.soundplay;

import java.io.Serializable;

/**
 * A voice record in a list: its URL, the local file once downloaded, and its playback state
 * (0 not downloaded, 1 downloading, 2 stopped, 3 playing, 4 paused) and position, in ms.
 */
public class SoundPlayData implements Serializable {

    public String url;
    public String filePath;
    public int soundState;
    public int currentPosition;
    public int duration;

    public SoundPlayData(String url) {
        this.url = url;
    }

    /**
     * The file is here: ready to play from the start.
     */
    public void downloadFileFinish(String path) {
        filePath = path;
        duration = MediaPlayerManager.getMediaDuration(path);
        currentPosition = 0;
        soundState = 2;
    }

    /**
     * The download failed: back to "not downloaded" so it can be tried again.
     */
    public void downloadFileFailed(String url) {
        soundState = 0;
    }
}
