// Stand-in for the maker's speech recognition SDK (com.cydetec.audio_recognition, Tencent ASR
// client), whose service is not here: a recognition is answered with an error.
package com.cydetec.audio_recognition.audio_recognition;

public interface AudioRecognitionListener {
    /** json: label, businessId, sessionId, result or error. */
    void onAudioRecognize(String json);
}
