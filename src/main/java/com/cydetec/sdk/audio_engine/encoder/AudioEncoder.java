package com.cydetec.sdk.audio_engine.encoder;

/**
 * The format in which recorded audio is stored.
 */
public interface AudioEncoder {

    String getFormat();
}
