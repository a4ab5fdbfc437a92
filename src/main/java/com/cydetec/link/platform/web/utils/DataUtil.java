/*
 * Parses JSON text with one shared Gson instance, either into a single object of a given class or
 * element by element into a list. Every failure gives null instead of throwing.
 */
package com.cydetec.link.platform.web.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ke.base.deviceinfo.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {

    private static final String TAG = "DataUtil";

    public static Gson mGson = new Gson();

    public static <T> T getData(String jsonText, Class<T> cls) {
        try {
            // Any Throwable, malformed JSON included, returns null, so callers cannot tell bad
            // input apart from a JSON null.
            return mGson.fromJson(Tools.trim(jsonText), cls);
        }catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取list
     */
    public static <T> List<T> getListData(String jsonText, Class<T> cls) {
        try {
            if(!TextUtils.isEmpty(jsonText)) {
                JsonParser parser = new JsonParser();
                // getAsJsonArray throws when the top-level value is not an array; the catch below
                // turns that into null.
                JsonArray jsonArray = parser.parse(Tools.trim(jsonText)).getAsJsonArray();
                if(jsonArray.isJsonNull()) {
                    return null;
                }
                List<T> datas = new ArrayList<T>();
                for (JsonElement item : jsonArray) {
                    datas.add(mGson.fromJson(item, cls));
                }
                return datas;
            }else{
                return null;
            }

        }catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
