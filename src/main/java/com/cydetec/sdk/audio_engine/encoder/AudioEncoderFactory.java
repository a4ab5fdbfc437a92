/*
 * Creates encoders that only report a format name; the one built here always answers "wav".
 */
package com.cydetec.sdk.audio_engine.encoder;

public class AudioEncoderFactory {

    private AudioEncoderFactory() {
    }

    public static AudioEncoder createWavEncoder() {
        return new AudioEncoder() {
            @Override
            public String getFormat() {
                return "wav";
            }
        };
    }
}
