/*
 * Turns a JSON object string into a Bundle. jsonStringToBundle parses the text with toJsonObject,
 * then jsonToBundle copies each top-level key into the Bundle as a string. Any JSONException
 * thrown while parsing or reading gives a null result.
 */
package com.cydetec.alliance.common.util;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: Json String 与Bundle 的互转，扩充可自行添加
 */
public class JsonUtil {

    /**
     * json 填充 bundle
     *
     * @param jsonStr json字符串
     * @return 解析失败时返回 null
     */
    public static Bundle jsonStringToBundle(String jsonStr) {
        try {
            return jsonToBundle(toJsonObject(jsonStr));
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject toJsonObject(String jsonStr) throws JSONException {
        return new JSONObject(jsonStr);
    }

    public static Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
                // Android's org.json getString turns non-string values into text, so numbers,
                // booleans and nested objects or arrays all reach the Bundle as strings.
                bundle.putString(key, jsonObject.getString(key));
        }
        return bundle;
    }

}
