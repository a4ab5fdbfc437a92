package com.cydetec.common.utils.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson helpers. Reading never throws: missing or unparsable JSON gives null.
 */
public class JsonTools {

    private static final Gson GSON = new Gson();

    private JsonTools() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a JSON object into a map of its top-level keys. Values keep their JSON kinds (strings,
     * numbers as Double, booleans, nested objects as maps, arrays as lists), so the caller's value
     * type must match what the JSON holds.
     */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> fromJsonToMap(String json) {
        Map<String, Object> map = fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        return (Map<String, V>) (Map<String, ?>) map;
    }
}
