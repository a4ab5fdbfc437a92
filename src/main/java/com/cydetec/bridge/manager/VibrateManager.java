/*
 * Vibrates the device when a web page asks and always replies SUCCESS to the page callback. The
 * Vibrator service is fetched once in the constructor and reused on every call.
 */
package com.cydetec.bridge.manager;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleObserver;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.model.ResultEnum;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.bridge.util.WebUtils;

public class VibrateManager implements LifecycleObserver {
    private final Vibrator vibrator;

    public VibrateManager(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate(WebView view, String params) {
        // The pattern {1000, 500} waits 1000 ms and then vibrates for 500 ms. A repeat index of -1
        // plays it only once.
        vibrator.vibrate(new long[]{1000, 500}, -1);

        String callback = CommonHybridBridge.getCallbackName(params);
        if (!TextUtils.isEmpty(callback)) {
            WebUtils.notifyWeb(view, callback, ResultModel.getResultModel(ResultEnum.SUCCESS));
        }
    }
}
