/*
 * Converts between JSON text and Java values in two ways: Gson for arbitrary objects through one
 * shared instance, and org.json for flat string-to-string maps, where empty or unparseable input
 * yields null instead of an exception.
 */
package com.cydetec.smartlock.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static final Gson sGson = new Gson();

    public static <T>T fromJson(@Nullable String jsonString, Class<T> clazz) {
        return sGson.fromJson(jsonString, clazz);
    }

    public static String toJson(@Nullable Object object) {
        return sGson.toJson(object);
    }

    @Nullable
    public static Map<String, String> fromJsonToMap(String jsonString) {
        // Null and empty text both return null before any parsing is tried.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        Iterator<String> keyIter = jsonObject.keys();
        if (keyIter == null) {
            return null;
        }

        Map<String, String> dataMap = new HashMap<>();

        while (keyIter.hasNext()) {
            String jsonKey = keyIter.next();
            String keyValue;

            // A value that getString rejects is logged and skipped, so the map can hold fewer keys
            // than the object.
            try {
                keyValue = jsonObject.getString(jsonKey);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            dataMap.put(jsonKey, keyValue);
        }
        return dataMap;
    }

    /**
     * A Map-typed argument picks this overload over the Gson one, and a null map gives null
     * instead of Gson's null text.
     */
    @Nullable
    public static String toJson(Map<String, String> dataMap) {
        if (dataMap != null) {
            return new JSONObject(dataMap).toString();
        }
        return null;
    }

}
