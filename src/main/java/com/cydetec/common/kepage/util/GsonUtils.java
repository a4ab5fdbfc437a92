/*
 * Thin JSON helpers built on one shared Gson, which the holder class creates the first time
 * getInstance is called. getData and getListData log failures and return null, while toJson,
 * jsonToList and getDataByType let Gson exceptions propagate.
 */
package com.cydetec.common.kepage.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonUtils {
    public static final String TAG = "GsonUtils";

    public static Gson getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {

        private static final Gson INSTANCE = new Gson();
    }

    public static <T> T getData(final String resultData, Class<T> tClass) {
        JsonReader jr = null;
        try {
            // A null payload is read as an empty string and surrounding whitespace is trimmed;
            // lenient mode also accepts relaxed JSON syntax.
            jr = new JsonReader(new StringReader(resultData == null ? "" : resultData.trim()));
            jr.setLenient(true);
            return getInstance().fromJson(jr, tClass);
        } catch (Exception e1) {
            // Any parse or mapping failure is logged and the method falls through to return null;
            // the reader is closed in finally either way.
            LogUtil.e("getData", "getData error msg is " + e1.getMessage());
        } finally {
            if (jr != null) {
                try {
                    jr.close();
                } catch (IOException e1) {
                    LogUtil.e("getData", e1.toString());
                }
            }
        }
        return null;
    }

    public static String toJson(Object obj) {
        return getInstance().toJson(obj);
    }

    public static <T> List<T> jsonToList(String jsonString, Class<T[]> tClass) {
        // Arrays.asList wraps the parsed array, so the returned list is fixed-size.
        return Arrays.asList(getInstance().fromJson(jsonString, tClass));
    }

    public static <T> T getDataByType(String data, TypeToken typeToken) {
        return getInstance().fromJson(data, typeToken.getType());
    }

    public static <T> ArrayList<T> getListData(String data, Class<T> t) {
        // The array is first parsed into generic JsonObjects, and each element is then mapped to t
        // separately.
        Type dataToken = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();

        try {
            ArrayList<JsonObject> jsonObjects = getInstance().fromJson(data, dataToken);
            if (jsonObjects != null && jsonObjects.size() > 0) {
                ArrayList<T> arrayList = new ArrayList<>();
                for (JsonObject object : jsonObjects) {
                    arrayList.add(getInstance().fromJson(object, t));
                }
                return arrayList;
            }
        } catch (JsonSyntaxException e) {
            LogUtil.e("getListData", Log.getStackTraceString(e));
            return null;
        }
        // A null or empty JSON array also yields null, not an empty list.
        return null;
    }
}
