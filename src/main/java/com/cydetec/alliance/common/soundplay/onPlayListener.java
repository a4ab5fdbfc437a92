package com.cydetec.alliance.common.soundplay;

/**
 * Playback reports of the shared player for the file at path: state 2 stopped, 3 playing (also
 * each progress tick), 4 paused; positions in milliseconds.
 */
public interface onPlayListener {

    void onPlay(String path, int state, int currentPosition, int duration);

    void onError(String path, int what, int extra);
}
