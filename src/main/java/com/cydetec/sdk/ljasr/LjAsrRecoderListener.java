package com.cydetec.sdk.ljasr;

/**
 * The recorder's states; onAsrRecoderStop gets errno 0 for a normal stop.
 */
public interface LjAsrRecoderListener {

    void onAsrRecoderStart();

    void onAsrRecoderStop(int errno, String errmsg);

    void onAsrRecoderRecording(double duration, double volume);
}
