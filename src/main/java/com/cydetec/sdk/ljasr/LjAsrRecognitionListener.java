package com.cydetec.sdk.ljasr;

import com.cydetec.sdk.ljasr.http.AsrRespError;

/**
 * Results of the recognition service: partial texts while recording, then the last one.
 */
public interface LjAsrRecognitionListener {

    void onAsrRecognitionResponse(AsrResult asrResult);

    void onAsrRecognitionError(AsrRespError error);
}
