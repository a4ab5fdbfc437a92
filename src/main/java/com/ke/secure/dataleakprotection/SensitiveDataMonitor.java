package com.ke.secure.dataleakprotection;

import android.util.Log;
import android.webkit.WebView;

import java.util.regex.Pattern;

/**
 * Watches text that the app puts on screen for personal data shown in full (mobile numbers, ID card
 * numbers). The maker's leak report service is not here, so a finding is written to the local log
 * only; the text itself is never changed.
 */
public class SensitiveDataMonitor {

    private static final String TAG = "SensitiveDataMonitor";
    /** A full mainland mobile number, not part of a longer digit run. */
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");
    /** A full 18-character resident ID card number. */
    private static final Pattern ID_CARD = Pattern.compile("(?<![\\dXx])\\d{17}[\\dXx](?![\\dXx])");

    private SensitiveDataMonitor() {
    }

    public static void monitor(CharSequence text) {
        if (text == null || text.length() < 11) {
            return;
        }
        String kind = null;
        if (ID_CARD.matcher(text).find()) {
            kind = "id card number";
        } else if (MOBILE.matcher(text).find()) {
            kind = "mobile number";
        }
        if (kind != null) {
            Log.w(TAG, "full " + kind + " shown at " + caller());
        }
    }

    /**
     * Takes the WebView under watch; its pages are the web side's own, so only the hook is recorded.
     */
    public static void hookWebView(WebView webView) {
        if (webView != null) {
            Log.i(TAG, "watching " + webView.getClass().getName() + " from " + caller());
        }
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace.length > 2 ? trace[2].toString() : "?";
    }
}
