/*
 * Turns a cast-screen scheme URL into calls on the CastScreenManager singleton. parseUrl flattens
 * the URL's query into a parameter map, and the URL's action parameter picks the route. "init"
 * first asks for phone-state permission, then initializes the manager and registers the listener.
 * "defaultAction" passes the map, including a decoded play list, straight to the manager. A
 * refused permission is reported through the same listener, as a result map with typeId, label,
 * resultCode and detail keys.
 */
package com.cydetec.link.platform.cast_screen;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.lib_castscreen.CastScreenManager;
import com.cydetec.alliance.lib_castscreen.clients.leplay.LePlayError;
import com.cydetec.alliance.lib_castscreen.interfaces.CastScreenListener;
import com.cydetec.alliance.lib_castscreen.model.PlayInfoModel;
import com.cydetec.link.platform.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CastScreenHelper {

    /**
     * 初始化 + 跳转apps
     *
     * @param activity 宿主Activity
     * @param url      schema url
     * @param listener 初始化结果监听
     */
    public static void handleCastScreenScheme(final Activity activity, final String url, final CastScreenListener listener) {
        Uri uri = Uri.parse(url);
        String action = uri.getQueryParameter("action");
        Set<String> stringSet = uri.getQueryParameterNames();
        final HashMap<String, Object> params = parseUrl(url);
        // Any other action, or a missing one, does nothing at all.
        if ("init".equals(action)) {
            PermissionHelper.requestPermission(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    UIUtils.getString(R.string.permission_hint2, UIUtils.getString(R.string.permission_phone)),
                    false,
                    new PermissionHelper.OnRequestResultListener2() {
                        @Override
                        public void onDenied() {
                            //没权限，
                            LePlayError error = new LePlayError();
                            error.type = "00";
                            error.what = 1;
                            error.msg = "No phone permissions";
                            HashMap<String, Object> detail = new HashMap<>();
                            detail.put("typeId", 1);
                            detail.put("label", "init");
                            detail.put("resultCode", false);
                            detail.put("detail", error);
                            if (listener != null) {
                                listener.onCastScreen(detail);
                            }
                        }

                        @Override
                        public void onGranted() {
                            // The manager is initialized before the listener is registered, and
                            // both happen only after permission is granted.
                            CastScreenManager.getInstance().init(activity, params);
                            CastScreenManager.getInstance().registerListener(listener);
                        }
                    });
        } else if ("defaultAction".equals(action)) {
            CastScreenManager.getInstance().defaultAction(params);
        }
    }


    /**
     * 释放
     *
     * @param listener 初始化结果监听
     */
    public static void releaseCastScreen(CastScreenListener listener) {
        // Passes the listener to the manager's release; this helper keeps no state of its own
        // between calls.
        CastScreenManager.getInstance().release(listener);
    }


    /**
     * 解析url参数
     *
     * @param url url 参数
     * @return 参数表
     */
    private static HashMap<String, Object> parseUrl(String url) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // A null or empty URL yields an empty map, so callers always get a non-null map.
        if (TextUtils.isEmpty(url)) {
            return paramsMap;
        }
        Uri uri = Uri.parse(url);
        String action = uri.getQueryParameter("action");
        Set<String> stringSet = uri.getQueryParameterNames();
        Iterator<String> iterator = stringSet.iterator();
        // Every query key is copied as a String value; for a key repeated in the URL,
        // getQueryParameter gives its first value.
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = uri.getQueryParameter(key);
            paramsMap.put(key, value);
        }
        if ("init".equals(action)) {

        } else if ("defaultAction".equals(action)) {
            // For "defaultAction" the String "list" entry is overwritten with a decoded
            // ArrayList<PlayInfoModel>. For example, action=defaultAction&list=[{...},{...}] ends
            // with "list" holding two models and "action" still "defaultAction".
            String jsonString = uri.getQueryParameter("list");
            Type type = new TypeToken<ArrayList<PlayInfoModel>>() {
            }.getType();
            ArrayList<PlayInfoModel> lists = GsonUtils.getInstance().fromJson(jsonString, type);
            paramsMap.put("action", "defaultAction");
            paramsMap.put("list", lists);
        }
        return paramsMap;
    }

}
