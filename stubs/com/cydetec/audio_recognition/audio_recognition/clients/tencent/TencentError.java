// Stand-in for the maker's speech recognition SDK (com.cydetec.audio_recognition, Tencent ASR
// client), whose service is not here: a recognition is answered with an error.
package com.cydetec.audio_recognition.audio_recognition.clients.tencent;

public class TencentError {
    public String errorType;
    public int errorCode;
    public String errorMsg;
}
