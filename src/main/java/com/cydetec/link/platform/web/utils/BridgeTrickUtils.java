/*
 * Reports bridge calls made from web pages. A bridge URL that is not a web link is reduced to its
 * host plus path, and DigUtil receives that module name together with the source page URL stripped
 * of its query string.
 */
package com.cydetec.link.platform.web.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.base.util.LogUtil;
import com.cydetec.webview.dig.DigUtil;

public class BridgeTrickUtils {

    private static final String TAG = "BridgeTrickUtils";

    public static void trackBridge(String bridgeUrl, String sourceUrl, Context context) {
        
        LogUtil.d(TAG, "trackBridge");
        if (TextUtils.isEmpty(bridgeUrl) || context == null) {
            return;
        }
        
        // Plain http or https links are not bridge calls, so they are never reported.
        if (isHttpUrl(bridgeUrl)) {
            return;
        } else {
            Uri uri = Uri.parse(bridgeUrl);
            // A missing host or path counts as empty; for example, host "page" with path "/open"
            // gives module "page/open".
            String module = (uri.getHost() == null ? "" : uri.getHost()) + (uri.getPath() == null ? "" : uri.getPath());
            LogUtil.d(TAG, "trackBridge: " + module);
            if (TextUtils.isEmpty(module)) {
                return;
            }

            DigUtil.getInstance(context).packBridgeReport(context, module, getBaseUrl(sourceUrl));
        }
    }

    private static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        // True only when the string begins with "http:" or "https:"; the check is case-sensitive.
        return !(!url.startsWith("http:") && !url.startsWith("https:"));
    }

    private static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "unknown";
        }
        // If '?' is the first character (index 0), the whole string is kept; for example,
        // "a/b?x=1" becomes "a/b".
        int index = url.lastIndexOf("?");
        return index > 0 ? url.substring(0, index) : url;
    }
}
