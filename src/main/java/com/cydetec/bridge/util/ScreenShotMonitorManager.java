/*
 * Bridges screenshot detection to a web page. One ScreenShotMonitor listener per manager instance
 * reports finished screenshots to the callback named at registration, until
 * unRegisterScreenShotMonitor removes it.
 */
package com.cydetec.bridge.util;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.common.utils.shot.ScreenShotMonitor;

public class ScreenShotMonitorManager {

    /**
     * Set on registration and cleared on unregister; both methods test it to avoid registering or
     * removing twice.
     */
    private ScreenShotMonitor.ScreenShotListener shotListener;

    /**
     * While a listener is registered, later calls return early, and their callback name
     * is dropped.
     */
    public void registerScreenShotMonitor(final WebView webView, final String paramJson, Lifecycle lifecycle) {

        if (webView == null || lifecycle == null) {
            return;
        }

        // Captured by the listener, so every later screenshot replies to this one name.
        final String callbackName = CommonHybridBridge.getCallbackName(paramJson);

        if (shotListener != null) {
            return;
        }

        this.shotListener = new ScreenShotMonitor.ScreenShotListener() {

            @Override
            public void finishScreenShot(String imagePath) {
                // Each finished screenshot sends the same success reply; the image path is not
                // forwarded.
                WebUtils.notifyWeb(webView, callbackName, ResultModel.getSuccessModel());
            }

            @Override
            public void beganScreenShot(String imagePath) {

            }
        };

        ScreenShotMonitor.getInstance().registerScreenShotMonitor(webView.getContext(), shotListener, lifecycle);
    }

    /**
     * shotListener is cleared after unregistering, so a later register call registers again.
     */
    public void unRegisterScreenShotMonitor() {

        if (shotListener == null) {
            return;
        }

        ScreenShotMonitor.getInstance().unRegisterListener(shotListener);
        shotListener = null;
    }
}
