// Stand-in for the maker's speech recognition SDK (com.cydetec.audio_recognition, Tencent ASR
// client), whose service is not here: a recognition is answered with an error.
package com.cydetec.audio_recognition.audio_recognition;

import android.app.Activity;

import com.cydetec.audio_recognition.audio_recognition.clients.tencent.TencentError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AudioRecognitionManager {
    private static final AudioRecognitionManager sInstance = new AudioRecognitionManager();
    private AudioRecognitionListener listener;

    public static AudioRecognitionManager getInstance() {
        return sInstance;
    }

    public void init(Activity activity, Map<String, String> params, AudioRecognitionListener listener) {
        this.listener = listener;
    }

    /** Answers at once: the recognition service is not available. */
    public void startRecognition(Map<String, String> params) {
        if (listener == null) {
            return;
        }
        TencentError error = new TencentError();
        error.errorType = "01";
        error.errorCode = -1;
        error.errorMsg = "speech recognition is not available";
        Map<String, Object> result = new HashMap<>();
        result.put("label", "recognize");
        result.put("businessId", params.get("businessId"));
        result.put("sessionId", params.get("sessionId"));
        result.put("error", error);
        listener.onAudioRecognize(new Gson().toJson(result));
    }

    public void stopRecognition(Map<String, String> params) {
    }

    public void cancelRecognition() {
    }

    public void uploadAudioFile(Map<String, String> params) {
    }

    public void release() {
        listener = null;
    }
}
