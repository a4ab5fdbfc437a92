package com.cydetec.common.browser.util;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * JSON of the bridges' parameters: malformed or empty input gives null rather than an error, so a
 * bad call from a page is dropped.
 */
public class DataParseUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("DataParseUtil", "fromJson: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
