package com.cydetec.sdk.ljasr;

/**
 * One answer of the recognition service: the text so far, and for the last one the key of the
 * stored audio.
 */
public class AsrResult {
    public boolean isLastResult;
    public String sessionText;
    public String audioKey;
    public String error;
}
