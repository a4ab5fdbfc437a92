package com.cydetec.webview.dig;

import android.content.Context;
import android.webkit.WebView;

import com.cydetec.base.dig.DigStatisticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage reports of the web container's bridges: which bridge module a page called and from which
 * page.
 */
public class DigUtil {

    private static final String EVENT_ID = "54354";
    private static final String ACTION_BRIDGE = "Bridge_Report";

    private static volatile DigUtil sInstance;

    private DigUtil() {
    }

    public static DigUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DigUtil.class) {
                if (sInstance == null) {
                    sInstance = new DigUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * A bridge scheme (host + path of the called URL) used by the page at sourceUrl.
     */
    public void packBridgeReport(Context context, String module, String sourceUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("module", module);
        params.put("url", sourceUrl);
        DigStatisticsManager.post(EVENT_ID, ACTION_BRIDGE, params);
    }

    /**
     * A method of a JavaScript bridge called by the page shown in the view.
     */
    public void packCommonBridgeReport(WebView view, String method) {
        Map<String, String> params = new HashMap<>();
        params.put("module", method);
        params.put("url", urlOf(view));
        DigStatisticsManager.post(EVENT_ID, ACTION_BRIDGE, params);
    }

    /**
     * Bridges are called on the JavaScript thread, where a WebView may refuse getUrl().
     */
    private static String urlOf(WebView view) {
        try {
            return view == null ? null : view.getUrl();
        } catch (Throwable e) {
            return null;
        }
    }
}
