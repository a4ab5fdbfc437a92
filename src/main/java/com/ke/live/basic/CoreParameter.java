/*
 * Keeps the SDK start parameters in static fields with plain getters and setters. Every reader in
 * the process sees the last value set, and nothing checks or copies the values.
 */
package com.ke.live.basic;

/**
 * Parameters the host gives the live SDK at start (LiveInitializer.init): channel, app source,
 * signing key and the dk (guide-room) source and key.
 */
public class CoreParameter {
    /**
     * Each field starts as an empty string, so a getter called before setup answers "" rather than
     * null. A setter given null stores null.
     */
    private static String sChannel = "";
    private static String sBcSource = "";
    private static String sSecretKey = "";
    private static String sDkSource = "";
    private static String sDkSecretKey = "";

    public static String getChannel() {
        return sChannel;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getBcSource() {
        return sBcSource;
    }

    public static void setBcSource(String bcSource) {
        sBcSource = bcSource;
    }

    public static String getSecretKey() {
        return sSecretKey;
    }

    public static void setSecretKey(String secretKey) {
        sSecretKey = secretKey;
    }

    public static String getDkSource() {
        return sDkSource;
    }

    public static void setDkSource(String dkSource) {
        sDkSource = dkSource;
    }

    public static String getDkSecretKey() {
        return sDkSecretKey;
    }

    public static void setDkSecretKey(String dkSecretKey) {
        sDkSecretKey = dkSecretKey;
    }
}
