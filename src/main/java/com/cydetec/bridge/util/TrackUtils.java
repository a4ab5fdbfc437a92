/*
 * Reports a JS-bridge event. The event and trace are always passed to BridgeLogUtils. Only when
 * the event text is non-empty and a WebView is given does it also post a statistics record with
 * the page URL and event text, and pass the event to DigUtil's common bridge report.
 */
package com.cydetec.bridge.util;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.webview.dig.DigUtil;

import java.util.HashMap;
import java.util.Map;

public class TrackUtils {
    private static final String TAG = "TrackUtils";

    public static void trackBridge(WebView view, String eve, String trace) {
        BridgeLogUtils.release(eve, trace);
        if (!TextUtils.isEmpty(eve) && view != null) {
            try {
                Map<String, String> params = new HashMap<>();
                if (view != null) {
                    params.put("url", view.getUrl());
                }
                params.put("content", eve);
                DigStatisticsManager.post("54354", "System_Check", params);
            } catch (Throwable e) {
                Log.e(TAG, "postDig error");
            }

            DigUtil.getInstance(view.getContext()).packCommonBridgeReport(view, eve);
        }
    }

}
