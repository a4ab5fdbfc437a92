package com.cydetec.sdk.ljasr;

import android.content.Context;

import com.cydetec.sdk.audio_engine.encoder.AudioEncoder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * A speech recognition session: records from the microphone and streams the audio to the maker's
 * recognition service. Neither a microphone nor that service is here, so starting the recorder
 * reports at once that it stopped with ERRNO_NO_RECORDER.
 */
public class LjSpeechRecognition {

    /** The recorder could not start: no audio input is available. */
    public static final int ERRNO_NO_RECORDER = -2;

    private final LjAsrRecoderListener mRecoderListener;

    private LjSpeechRecognition(Builder builder) {
        mRecoderListener = builder.mRecoderListener;
    }

    /**
     * Starts recording; with no audio input the recorder stops again with ERRNO_NO_RECORDER.
     */
    public void startRecorder(boolean recognize) {
        if (mRecoderListener != null) {
            mRecoderListener.onAsrRecoderStop(ERRNO_NO_RECORDER, "没有可用的录音设备");
        }
    }

    /**
     * Stops recording; nothing records here, so there is nothing to stop.
     */
    public void stopRecorder() {
    }

    public static class Builder {
        private Context mContext;
        private LjAsrConfig mConfig;
        private LjAsrRecognitionListener mRecognitionListener;
        private LjAsrRecoderListener mRecoderListener;
        private String mApplicationId;
        private String mUserId;
        private int mStoreAudioMode;
        private int mEnv;
        private int mMaxDuration;
        private final List<Interceptor> mInterceptors = new ArrayList<>();
        private final List<AudioEncoder> mEncoders = new ArrayList<>();

        public Builder asrApplicationContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder asrConfig(LjAsrConfig config) {
            mConfig = config;
            return this;
        }

        public Builder asrRecognitionListener(LjAsrRecognitionListener listener) {
            mRecognitionListener = listener;
            return this;
        }

        public Builder asrRecoderListener(LjAsrRecoderListener listener) {
            mRecoderListener = listener;
            return this;
        }

        public Builder asrApplicationId(String applicationId) {
            mApplicationId = applicationId;
            return this;
        }

        public Builder asrStoreAudioMode(int mode) {
            mStoreAudioMode = mode;
            return this;
        }

        public Builder asrEnv(int env) {
            mEnv = env;
            return this;
        }

        public Builder asrUserId(String userId) {
            mUserId = userId;
            return this;
        }

        /**
         * The longest recording, in milliseconds.
         */
        public Builder maxDuration(int maxDuration) {
            mMaxDuration = maxDuration;
            return this;
        }

        public Builder addInterceptorBean(Interceptor interceptor) {
            mInterceptors.add(interceptor);
            return this;
        }

        public Builder addEncoder(AudioEncoder encoder) {
            mEncoders.add(encoder);
            return this;
        }

        public LjSpeechRecognition build() {
            return new LjSpeechRecognition(this);
        }
    }
}
