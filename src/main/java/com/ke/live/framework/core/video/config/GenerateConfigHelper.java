/*
 * Builds the JSON command strings passed to TRTC's experimental API. Each public method forwards
 * to command with a fixed api name and parameter key.
 */
package com.ke.live.framework.core.video.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON commands of TRTC's experimental API (TRTCCloud.callExperimentalAPI).
 */
public class GenerateConfigHelper {

    public static String generateAudioSampleRate(int sampleRate) {
        return command("setAudioSampleRate", "sampleRate", sampleRate);
    }

    public static String generateAGC(boolean enable) {
        // Booleans go out as 1 or 0, e.g. generateAGC(true) carries enable 1.
        return command("enableAudioAGC", "enable", enable ? 1 : 0);
    }

    public static String generateAEC(boolean enable) {
        return command("enableAudioAEC", "enable", enable ? 1 : 0);
    }

    public static String generateANS(boolean enable) {
        return command("enableAudioANS", "enable", enable ? 1 : 0);
    }

    /**
     * Nests the value under params, e.g. ("enableAudioAGC", "enable", 1) gives
     * {"api":"enableAudioAGC","params":{"enable":1}}.
     */
    private static String command(String api, String key, int value) {
        try {
            JSONObject params = new JSONObject();
            params.put(key, value);
            JSONObject json = new JSONObject();
            json.put("api", api);
            json.put("params", params);
            return json.toString();
        } catch (JSONException e) {
            // A JSON failure yields an empty string instead of an exception reaching the caller.
            return "";
        }
    }
}
