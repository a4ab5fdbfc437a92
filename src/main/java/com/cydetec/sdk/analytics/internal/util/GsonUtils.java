package com.cydetec.sdk.analytics.internal.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON helpers of the analytics library.
 */
public class GsonUtils {
    private static final Gson sGson = new Gson();

    private GsonUtils() {
    }

    /**
     * The object that json describes; null for null or malformed json.
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
