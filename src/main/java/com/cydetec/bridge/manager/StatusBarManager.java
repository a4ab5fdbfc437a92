/*
 * Reports the device status bar height in pixels to a web page. A lazily created singleton handles
 * the bridge call. Once the params parse as JSON, it puts the height as a string under
 * "statusBarHeight" in the response map and sends it with SUCCESS to the page callback. The static
 * getStatusBarHeight reads the system dimension resource through reflection on every call.
 */
package com.cydetec.bridge.manager;

import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.model.ResultEnum;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.bridge.util.WebUtils;
import com.cydetec.common.utils.json.JsonTools;

import java.util.HashMap;
import java.util.Map;

public class StatusBarManager {

    /**
     * This field is volatile so that the double-checked locking in getInstance gives other threads
     * a fully built instance.
     */
    private volatile static StatusBarManager instance;
    /**
     * 状态栏高度
     */
    private int statusBarHeight = -1;

    private StatusBarManager() {
    }

    /**
     * 获取实例
     */
    public static StatusBarManager getInstance() {
        if (instance == null) {
            synchronized (StatusBarManager.class) {
                if (instance == null) {
                    instance = new StatusBarManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取状态栏高度
     */
    public final void getStatusBarHeight(String params, WebView view) {
        HashMap<String, String> rspMaps = new HashMap<>();
        ResultEnum resultEnum;
        if (TextUtils.isEmpty(params)) {
            resultEnum = ResultEnum.INVALID_PARAM;
        } else {
            Map map = JsonTools.fromJsonToMap(params);
            if (map != null) {
                // None of the JSON content is read; the params only have to parse.
                rspMaps.put("statusBarHeight", String.valueOf(getStatusBarHeight()));
                resultEnum = ResultEnum.SUCCESS;
            } else {
                resultEnum = ResultEnum.INVALID_PARAM;
            }
        }
        String callback = CommonHybridBridge.getCallbackName(params);
        if (!TextUtils.isEmpty(callback)) {
            WebUtils.notifyWeb(view, callback, ResultModel.getResultModel(resultEnum, rspMaps));
        }
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = -1;
        try {
            Resources resources = Resources.getSystem();
            // Reflection reads the resource id of status_bar_height from the framework's internal
            // dimen class. That id is then resolved against the system resources to a pixel size.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int dimenID = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = resources.getDimensionPixelSize(dimenID);
        } catch (Exception e) {
            // Any reflection or resource failure leaves the value at -1. The page still receives
            // it as "-1" together with SUCCESS.
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
