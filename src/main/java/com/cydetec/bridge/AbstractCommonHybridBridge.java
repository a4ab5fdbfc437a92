/*
 * Base for a JavaScript bridge tied to one WebView. It holds the WebView, its Context and a
 * Lifecycle, plus a main-thread Handler and helper managers that subclasses create on first use.
 * It also keeps an optional CommonJsBridgeCallBack that receives title-bar requests. The static
 * getCallbackName reads the reply function name from a JSON payload.
 */
package com.cydetec.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.cydetec.bridge.manager.VibrateManager;
import com.cydetec.bridge.manager.WifiInfoManager;
import com.cydetec.bridge.util.ScreenShotMonitorManager;
import com.cydetec.common.utils.json.JsonTools;

import java.util.Map;

/**
 * Js桥扩展，类似系统工具。主要是对系统调用的扩展
 */
public abstract class AbstractCommonHybridBridge implements CommonJsBridgeCallBack {
    protected final Context context;
    /**
     * Bound to the main looper so that work started from JavaScript-interface calls, which arrive
     * off the UI thread, can be posted to the UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected final WebView webView;
    protected Lifecycle lifecycle;
    protected ScreenShotMonitorManager shotMonitorManager;
    protected WifiInfoManager wifiInfoManager;
    protected VibrateManager vibrateManager;

    /**
     * Null until setCommonJsBridgeCallBack is called, and subclass methods that forward to it
     * return without effect while it is null.
     */
    protected CommonJsBridgeCallBack jsBridgeCallBack;

    public AbstractCommonHybridBridge(WebView webView, Lifecycle lifecycle) {
        this.context = webView.getContext();
        this.webView = webView;
        this.lifecycle = lifecycle;
    }

    public void setCommonJsBridgeCallBack(CommonJsBridgeCallBack jsBridgeCallBack) {
        this.jsBridgeCallBack = jsBridgeCallBack;
    }

    /**
     * 获取js回调函数名称
     */
    public static String getCallbackName(String object) {
        // Returns null for empty input or when parsing or the String cast throws, and "" when the
        // JSON has no callback entry. Callers test the result with TextUtils.isEmpty, so both mean
        // no reply. Example: {"callback":"onDone"} gives "onDone".
        if (TextUtils.isEmpty(object)) {
            return null;
        }

        try {
            Map<String, Object> map = JsonTools.fromJsonToMap(object);
            return (map != null && map.get(Constant.CALLBACK) != null) ? (String) map.get(Constant.CALLBACK) : "";
        } catch (Exception e) {
            return null;
        }

    }

}
