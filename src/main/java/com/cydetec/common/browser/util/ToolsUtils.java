package com.cydetec.common.browser.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ToolsUtils {

    /**
     * Whether the throwable or one of its causes says the given text in its message or its
     * string form.
     */
    public static boolean checkThrowableContainsMessage(Throwable throwable, String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        Throwable t = throwable;
        int depth = 0;
        while (t != null && depth++ < 20) {
            if (t.getMessage() != null && t.getMessage().contains(message)) {
                return true;
            }
            if (t.toString().contains(message)) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return false;
    }

    /**
     * The query parameters of the URL, decoded as UTF-8; the first value of a repeated key wins, a
     * key without '=' maps to an empty value.
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> result = new LinkedHashMap<>();
        String query = url == null ? null : url.getQuery();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int idx = pair.indexOf('=');
            String key = URLDecoder.decode(idx > 0 ? pair.substring(0, idx) : pair, "UTF-8");
            String value = idx > 0 && pair.length() > idx + 1
                    ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : "";
            if (!result.containsKey(key)) {
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * One query parameter of the URL, null when the URL is empty, does not parse or lacks it.
     */
    public static String getQueryParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A phone number as a dialer takes it: spaces and dashes dropped, a "tel:" prefix kept.
     */
    public static String fomatTele(String phone) {
        if (phone == null) {
            return null;
        }
        return phone.trim().replace(" ", "").replace("-", "");
    }
}
