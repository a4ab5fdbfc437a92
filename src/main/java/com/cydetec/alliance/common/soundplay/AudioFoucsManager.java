/*
 * Takes audio focus for earpiece playback and stops the shared MediaPlayerManager when focus is
 * lost. request() gains focus on the music stream, turns the speakerphone off and switches to
 * in-call mode, and release() undoes that.
 */
package com.cydetec.alliance.common.soundplay;

import android.content.Context;
import android.media.AudioManager;

public class AudioFoucsManager implements AudioManager.OnAudioFocusChangeListener{
    private static final String TAG = "AudioFoucsManager";
    private AudioManager mAudioManager;

    public AudioFoucsManager(Context context) {
        mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 请求独占扬声器，断开扬声器
     */
    public void request() {
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        mAudioManager.setSpeakerphoneOn(false);//关闭扬声器
        // In-call mode with the speakerphone off sends output to the earpiece, which fits the
        // voice-call stream that MediaPlayerProxy plays on.
        mAudioManager.setMode(AudioManager.MODE_IN_CALL);
    }


    /**
     * 释放独占
     */
    public void release() {
        // Focus is abandoned and the audio mode set in request() is returned to normal.
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.abandonAudioFocus(this);
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every kind of loss, including transient and duck, stops playback instead of pausing or
        // lowering it, and regaining focus does not resume anything.
        switch (focusChange){
            case android.media.AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                MediaPlayerManager.getInstance().stop();
                break;
        }
    }
}
