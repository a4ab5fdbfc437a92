/*
 * JSON conversion helpers built on one shared Gson instance. getData parses leniently and turns
 * any failure into null. getListData parses an array into raw objects before mapping each one to
 * the target class. jsonToList and fromJson let Gson exceptions reach the caller.
 */
package com.ke.live.utils;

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
 * 主要用于解析Json
 */
public class GsonUtils {

    public static final String TAG = "GsonUtils";

    /**
     * Throwing here stops instantiation even through reflection, because every member is static.
     */
    private GsonUtils(){
        throw new IllegalStateException("Utility class");
    }

    private static class ResourceHolder {
        /**
         * The holder class is initialised on the first getInstance call, so the Gson instance is
         * created lazily and only once under the JVM's class-initialisation guarantee.
         */
        public static Gson INSTANCE = new Gson();
    }

    public static Gson getInstance(){
        return ResourceHolder.INSTANCE;
    }

    //解析json，得到某个对象
    public static <T> T getData(String pJsonStr, Class<T> clazz) {
        T data;
        try {
            // A null pJsonStr fails on trim inside the try, so it also yields null. The lenient
            // reader accepts inputs that strict parsing rejects, such as single-quoted or unquoted
            // names.
            JsonReader reader = new JsonReader(new StringReader(pJsonStr.trim()));
            reader.setLenient(true);
            data = GsonUtils.getInstance().fromJson(reader, clazz);
        } catch (Exception e) {
            LogUtil.e(TAG, "getData error msg is " + e.getMessage());
            data = null;
        }

        return data;
    }

    //将对象转化成jsonStr.
    public static String toJson(Object pJsonObj) {
        return GsonUtils.getInstance().toJson(pJsonObj);
    }

    //将json转化为list.
    public static <T> List<T> jsonToList(String json, Class<T[]> typeClass) {
        T[] array = GsonUtils.getInstance().fromJson(json, typeClass);
        // Arrays.asList returns a fixed-size view of the array, so add or remove on the result
        // throws UnsupportedOperationException.
        return Arrays.asList(array);
    }

    /**
     * 获取List，对象已经直接解析完成
     */
    public static <T> ArrayList<T> getListData(String pJsonStr, Class<T> clazz) {
        ArrayList<T> mList = null;
        // Parses to raw JsonObjects first, then converts each to clazz, so a malformed element fails
        // the whole call.
        Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        try {
            ArrayList<JsonObject> mArray = GsonUtils.getInstance().fromJson(pJsonStr, type);
            // Both a null parse result and an empty array "[]" leave mList null, so callers get
            // null rather than an empty list.
            if (mArray != null && mArray.size() > 0) {
                mList = new ArrayList<>();
                for (JsonObject mObj : mArray) {
                    T item = GsonUtils.getInstance().fromJson(mObj, clazz);
                    mList.add(item);
                }
            }
        } catch (JsonSyntaxException pE) {
            LogUtil.e(TAG, Log.getStackTraceString(pE));
            return null;
        }
        return mList;
    }

    //解析复杂类型.
    public static <T> T fromJson(String json, Type type) {
        // Unlike getData, this does not catch anything, so malformed JSON throws to the caller.
        return GsonUtils.getInstance().fromJson(json, type);
    }
}
