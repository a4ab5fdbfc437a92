/*
 * Exposes native device and page features to WebView JavaScript. Each @JavascriptInterface method
 * takes a raw string payload, reports the call name and payload to TrackUtils.trackBridge, then
 * hands the payload to a helper class or to the CommonJsBridgeCallBack stored in the base class.
 * JavaScript-interface calls run on a WebView background thread. Methods for screenshots, phone
 * calls, notifications and the title bar therefore post their work to the main-thread Handler,
 * while the rest call their helper directly. The screenshot, vibration and Wi-Fi helpers are
 * created on first use and reused afterwards.
 */
package com.cydetec.bridge;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.cydetec.bridge.api.CopyStringBridgeImpl;
import com.cydetec.bridge.manager.ContactManager;
import com.cydetec.bridge.manager.MsgManager;
import com.cydetec.bridge.manager.StatusBarManager;
import com.cydetec.bridge.manager.VibrateManager;
import com.cydetec.bridge.manager.WifiInfoManager;
import com.cydetec.common.browser.util.ContextUtil;
import com.cydetec.bridge.util.NotifyUtils;
import com.cydetec.bridge.util.ScreenShotMonitorManager;
import com.cydetec.bridge.util.ToolsUtils;
import com.cydetec.bridge.util.TrackUtils;

/**
 * Js桥扩展，类似系统工具。主要是对系统调用的扩展
 */
public class CommonHybridBridge extends AbstractCommonHybridBridge {
    private static final String TAG = "CommonHybridBridge";

    public CommonHybridBridge(WebView webView, Lifecycle lifecycle) {
        super(webView, lifecycle);
    }

    /**
     * 复制文案到剪贴板
     */
    @JavascriptInterface
    public void copyString(String data) {
        // Runs on the calling thread, and the payload reaches the clipboard helper unchanged.
        TrackUtils.trackBridge(webView, "copyString", data);
        CopyStringBridgeImpl.copyString2Clipboard(data, webView);
    }

    /**
     * 发送文本消息
     */
    @JavascriptInterface
    public void sendTextMessage(String data) {
        TrackUtils.trackBridge(webView, "sendTextMessage", data);
        MsgManager.sendMessage(webView, data);
    }

    /**
     * 注册截屏监听
     */
    @JavascriptInterface
    public void registerScreenShotMonitor(String data) {
        // The manager is created on the calling thread but registered on the main thread. It is
        // kept in the field so unRegisterScreenShotMonitor reaches the same instance.
        TrackUtils.trackBridge(webView, "registerScreenShotMonitor", data);
        if (shotMonitorManager == null) {
            shotMonitorManager = new ScreenShotMonitorManager();
        }
        mHandler.post(() -> {
            shotMonitorManager.registerScreenShotMonitor(webView, data, lifecycle);
        });
    }

    /**
     * 注销截屏监听
     */
    @JavascriptInterface
    public void unRegisterScreenShotMonitor(String data) {
        TrackUtils.trackBridge(webView, "unRegisterScreenShotMonitor", data);
        // Unregistering before any registration does nothing, because no manager exists yet.
        if (shotMonitorManager == null) {
            return;
        }
        mHandler.post(() -> {
            shotMonitorManager.unRegisterScreenShotMonitor();
        });
    }


    /**
     * 获取statusbar的高度
     */
    @JavascriptInterface
    public void getStatusBarHeight(String data) {
        // Delegated directly to the StatusBarManager singleton, without posting to the main
        // thread.
        TrackUtils.trackBridge(webView, "getStatusBarHeight", data);
        StatusBarManager.getInstance().getStatusBarHeight(data, webView);
    }

    /**
     * 震动
     */
    @JavascriptInterface
    public void vibrate(String data) {
        TrackUtils.trackBridge(webView, "vibrate", data);
        // Created once from the WebView's context and reused by later vibrate calls. This call
        // runs on the calling thread, not through mHandler.
        if (vibrateManager == null) {
            vibrateManager = new VibrateManager(webView.getContext());
        }
        vibrateManager.vibrate(webView, data);
    }

    /**
     * 切换wifi状态
     */
    @JavascriptInterface
    public void changeWifiStatus(String data) {
        TrackUtils.trackBridge(webView, "changeWifiStatus", data);
        // Created lazily like the vibrate helper, then kept in the base-class field for later
        // calls.
        if (wifiInfoManager == null) {
            wifiInfoManager = new WifiInfoManager(webView.getContext());
        }
        wifiInfoManager.changeWifiStatus(webView, data);
    }

    /**
     * 跳转到系统设置
     */
    @JavascriptInterface
    public void jumpNativeSetting(String data) {
        TrackUtils.trackBridge(webView, "jumpNativeSetting", data);
        // The ToolsUtils entries here and below pass the raw payload straight through on the
        // calling thread, and getLocationData also passes the bridge's Context.
        ToolsUtils.jumpNativeSetting(webView, data);
    }

    /**
     * 获取系统权限
     */
    @JavascriptInterface
    public void getNativeAuthority(String data) {
        TrackUtils.trackBridge(webView, "getNativeAuthority", data);
        ToolsUtils.getNativeAuthority(webView, data);
    }

    /**
     * 获取定位数据
     */
    @JavascriptInterface
    public void getLocationData(String data) {
        TrackUtils.trackBridge(webView, "getLocationData", data);
        ToolsUtils.getLocationData(webView, context, data);
    }

    /**
     * 检查系统权限
     */
    @JavascriptInterface
    public void checkNativeAuthority(String data) {
        TrackUtils.trackBridge(webView, "checkNativeAuthority", data);
        ToolsUtils.checkNativeAuthority(webView, data);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void makePhoneCall(String data) {
        TrackUtils.trackBridge(webView, "makePhoneCall", data);
        // Posted to the main thread, so the call happens after this method has returned to
        // JavaScript.
        mHandler.post(() -> {
            ContactManager.goToCall(webView, data);
        });
    }

    /**
     * 通知原生消息
     */
    @JavascriptInterface
    public void notifyNativeMessage(String data) {
        TrackUtils.trackBridge(webView, "notifyNativeMessage", data);
        mHandler.post(() -> {
            NotifyUtils.notifyNativeMessage(webView, data);
        });
    }

    /**
     * 横竖屏切换
     */
    @JavascriptInterface
    public void changeOrientation(String data) {
        TrackUtils.trackBridge(webView, "changeOrientation", data);
        // Resolves the Activity behind the WebView context. Without one there is nothing to
        // rotate.
        Activity activity = ContextUtil.getActivity(context);
        if (activity == null) {
            return;
        }
        // Payload "1" asks for portrait and "0" for landscape, and any other value, including
        // null, is ignored. Each switch happens only when the current requested orientation is
        // exactly the opposite constant. For example, "1" while the Activity requests
        // SCREEN_ORIENTATION_USER_LANDSCAPE sets PORTRAIT, but "1" while it requests UNSPECIFIED
        // leaves it unchanged.
        if (TextUtils.equals(data, "1")) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else if (TextUtils.equals(data, "0")) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            }
        }
    }

    /**
     * 设置导航栏的背景色
     */
    @JavascriptInterface
    @Override
    public void setNavbarBackgroundColor(String data) {
        TrackUtils.trackBridge(webView, "setNavbarBackgroundColor", data);
        // All title-bar methods below follow this pattern. They drop the request silently when no
        // callback is set; otherwise they forward the raw payload on the main thread, where the
        // callback changes views and replies to JavaScript.
        if (jsBridgeCallBack == null) {
            return;
        }
        mHandler.post(() -> {
            jsBridgeCallBack.setNavbarBackgroundColor(data);
        });
    }

    /**
     * 设置导航栏的底部线条颜色
     */
    @JavascriptInterface
    @Override
    public void setNavbarBottomLineColor(String data) {
        TrackUtils.trackBridge(webView, "setNavbarBottomLineColor", data);
        if (jsBridgeCallBack == null) {
            return;
        }
        mHandler.post(() -> {
            jsBridgeCallBack.setNavbarBottomLineColor(data);
        });
    }

    /**
     * 设置导航栏的是否可见
     */
    @JavascriptInterface
    @Override
    public void setNavbarVisible(String data) {
        TrackUtils.trackBridge(webView, "setNavbarVisible", data);
        if (jsBridgeCallBack == null) {
            return;
        }
        mHandler.post(() -> {
            jsBridgeCallBack.setNavbarVisible(data);
        });
    }

    /**
     * 设置关闭按钮可见性
     */
    @JavascriptInterface
    @Override
    public void setCloseBtnVisible(String data) {
        TrackUtils.trackBridge(webView, "setCloseBtnVisible", data);
        if (jsBridgeCallBack == null) {
            return;
        }
        mHandler.post(() -> {
            jsBridgeCallBack.setCloseBtnVisible(data);
        });
    }

    /**
     * 设置返回按钮可见性
     */
    @JavascriptInterface
    @Override
    public void setBackBtnVisible(String data) {
        TrackUtils.trackBridge(webView, "setBackBtnVisible", data);
        if (jsBridgeCallBack == null) {
            return;
        }
        mHandler.post(() -> {
            jsBridgeCallBack.setBackBtnVisible(data);
        });
    }

    /**
     * 设置标题文字颜色
     */
    @JavascriptInterface
    @Override
    public void setTitleColor(String data) {
        TrackUtils.trackBridge(webView, "setTitleColor", data);
        if (jsBridgeCallBack == null) {
            return;
        }
        mHandler.post(() -> {
            jsBridgeCallBack.setTitleColor(data);
        });
    }


}
