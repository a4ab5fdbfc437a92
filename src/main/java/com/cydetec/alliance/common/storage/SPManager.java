/*
 * Wraps one SharedPreferences file per name and adds Gson-based storage of objects, lists, sets
 * and maps as JSON strings. getInstance caches one manager per file name in a static map for the
 * life of the process, so all callers using a name share it. All typed save methods commit
 * synchronously and return whether the write succeeded; only asyncSave uses apply and reports
 * nothing. Collection getters parse the stored JSON back element by element into the class passed
 * in, so only elements of that one type round-trip.
 */
package com.cydetec.alliance.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.common.utils.base.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SPManager {
    /**
     * Set once in getInstance right after construction; every method assumes it is non-null.
     */
    private SharedPreferences mSp;
    private Gson mGson = new Gson();
    private static final String TAG = SPManager.class.getSimpleName();

    /**
     * Cached SPManagers, one per file name. The map is a plain HashMap that getInstance reads and
     * writes only while holding the class lock.
     */
    private static Map<String, SPManager> sSpManagerMap = new HashMap<>();

    private SPManager() {
    }

    /**
     * Shared default file named "config".
     */
    public static SPManager getInstance() {
        return getInstance("config");
    }

    /**
     * Callers hold the class lock for the whole lookup; the first call for a name opens the file
     * with the library context and caches it for later calls.
     */
    public static synchronized SPManager getInstance(String name) {
        SPManager spManager = sSpManagerMap.get(name);
        if (spManager == null) {
            synchronized (SPManager.class) {
                spManager = sSpManagerMap.get(name);
                if (spManager == null) {
                    spManager = new SPManager();
                    spManager.mSp = LibConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
                    sSpManagerMap.put(name, spManager);
                }
            }
        }
        return spManager;
    }

    /**
     * commit writes to disk on the calling thread and returns false if the write failed; putString
     * with a null value removes the key.
     */
    public boolean save(String key, String value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    public boolean save(String key, int value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public int getInt(String key, int def) {
        // Returns the stored int, or def when the key is absent; a value stored under another type
        // makes getInt throw ClassCastException.
        if (def != 0) {
            return mSp.getInt(key, def);
        }
        return mSp.getInt(key, 0);
    }

    public boolean save(String key, long value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Missing keys read as 0; there is no caller-supplied default.
     */
    public long getLong(String key) {
        return mSp.getLong(key, 0L);
    }

    public boolean save(String key, float value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public float getFloat(String key) {
        return mSp.getFloat(key, 0F);
    }

    public boolean getBoolean(String key, boolean def) {
        // Missing keys return def.
        if (def) {
            return mSp.getBoolean(key, true);
        } else {
            return mSp.getBoolean(key, false);
        }
    }

    public boolean save(String key, boolean value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean save(String key, Object object) {
        SharedPreferences.Editor editor = mSp.edit();
        // Any object, including collections passed in by the overloads below, is stored as its
        // Gson JSON string.
        editor.putString(key, mGson.toJson(object));
        return editor.commit();
    }

    public void asyncSave(String key, Object object) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(key, mGson.toJson(object));
        // apply updates memory at once and writes to disk in the background, so no success flag is
        // available.
        editor.apply();
    }

    public <T> T getObject(String key, Class<T> cls) {
        String json = mSp.getString(key, null);
        // A missing key passes null to Gson, which returns null.
        return mGson.fromJson(json, cls);
    }

    public <T> boolean save(String key, List<T> list) {
        // The cast to Object selects save(String, Object); without it, overload resolution would
        // pick this same method and recurse forever.
        return save(key, (Object) list);
    }

    public <T> List<T> getList(String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        String json = mSp.getString(key, null);
        JsonArray array;
        if (json != null) {
            // Any failure, such as stored JSON that is not an array or an element of the wrong
            // shape, is logged, and the list built so far is returned, possibly empty.
            try {
                array = new JsonParser().parse(json).getAsJsonArray();
                // 遍历array数组中的元素
                for (final JsonElement elem : array) {
                    // 解析元素
                    list.add(mGson.fromJson(elem, cls));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, "can not parse result to json array" + json);
            }
        } else {
            LogUtil.i(TAG, "can not find List<" + cls + "> value with key=" + key);
        }
        return list;
    }

    public <T> boolean save(String key, Set<T> set) {
        return save(key, (Object) set);
    }

    public <T> Set<T> getSet(String key, Class<T> cls) {
        Set<T> set = new HashSet<>();
        String json = mSp.getString(key, null);
        JsonArray array;
        if (json != null) {
            // Unlike getList, parse failures here are not caught and reach the caller; elements
            // that parse as equal collapse into one set entry.
            array = new JsonParser().parse(json).getAsJsonArray();
            // 遍历array数组中的元素
            for (final JsonElement elem : array) {
                // 解析元素
                set.add(mGson.fromJson(elem, cls));
            }
        } else {
            LogUtil.i(TAG, "can not find Set<" + cls + "> value with key=" + key);
        }
        return set;
    }

    public <T> boolean save(String key, Map<String, T> map) {
        return save(key, (Object) map);
    }

    public <T> Map<String, T> getMap(String key, Class<T> cls) {
        Map<String, T> map = new HashMap<>();
        String json = mSp.getString(key, null);

        JsonObject jsonObject;
        if (json != null) {
            // The stored string must be a JSON object; each value is parsed into cls under its
            // key, and a non-object or bad value throws to the caller.
            jsonObject = new JsonParser().parse(json).getAsJsonObject();
            // 遍历json对象中的元素
            Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                map.put(entry.getKey(), mGson.fromJson(entry.getValue(), cls));
            }
        } else {
            LogUtil.i(TAG, "can not find Map<String," + cls + "> value with key=" + key);
        }
        return map;
    }

    public boolean delete(String key) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.remove(key);
        return editor.commit();
    }

    public boolean clearAll() {
        SharedPreferences.Editor editor = mSp.edit();
        // Clears every key in this file only; other named files keep their data.
        editor.clear();
        return editor.commit();
    }

    public boolean containsKey(String key) {
        // True for any stored type, so a later typed getter can still fail on a mismatched value.
        return mSp.contains(key);
    }
}
