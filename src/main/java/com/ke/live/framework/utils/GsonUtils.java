/*
 * Static JSON helpers built on one shared Gson that a holder class creates lazily, covering
 * lenient object parsing, serialisation and list parsing. Failure handling differs between them.
 * getData logs any exception and returns null, getListData logs only syntax errors, and jsonToList
 * and fromJson let Gson exceptions reach the caller.
 */
package com.ke.live.framework.utils;

import com.ke.live.basic.utils.LogUtil;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON工具类
 */
public class GsonUtils {
    public static final String TAG = "GsonUtils";

    /**
     * Throws even when reached through reflection, so no instance can be created.
     */
    private GsonUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static Gson getInstance() {
        return ResourceHolder.INSTANCE;
    }

    /**
     * The holder class loads on the first getInstance call, and JVM class initialisation makes the
     * Gson get built exactly once then.
     */
    private static class ResourceHolder {
        public static Gson INSTANCE = new Gson();
    }

    /**
     * json to object
     */
    public static <T> T getData(String json, Class<T> clazz) {
        // Trims the input and reads it leniently, so loosely formed JSON can still parse. A null
        // json throws on trim and, like any other failure, is logged and returned as null.
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(json.trim()));
            jsonReader.setLenient(true);
            return getInstance().fromJson(jsonReader, clazz);
        } catch (Exception e) {
            LogUtil.e(TAG, "getData error msg is " + e.getMessage());
            return null;
        }
    }

    /**
     * object to json
     */
    public static String toJson(Object object) {
        return getInstance().toJson(object);
    }

    /**
     * Wraps the parsed array with Arrays.asList, so the list is fixed-size and add or remove calls
     * throw.
     */
    public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
        T[] array = getInstance().fromJson(json, clazz);
        return Arrays.asList(array);
    }

    public static <T> ArrayList<T> getListData(String json, Class<T> clazz) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        try {
            ArrayList<JsonObject> jsonObjs = getInstance().fromJson(json, type);
            ArrayList<T> dataList = null;

            // An empty or null JSON array yields null rather than an empty list, so callers must
            // null-check in both cases.
            if (jsonObjs != null && jsonObjs.size() > 0) {
                dataList = new ArrayList<T>();
                for (JsonObject jsonObj : jsonObjs) {
                    T dataObj = getInstance().fromJson(jsonObj, clazz);
                    dataList.add(dataObj);
                }
            }
            return dataList;
        } catch (JsonSyntaxException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }

        return null;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getInstance().fromJson(json, typeOfT);
    }
}
