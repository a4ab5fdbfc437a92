package com.cydetec.common.kepage.commonpage;

import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.common.kepage.cardpage.IPaging;

import java.util.Map;

/**
 * Builds the request URL of a card page: the page URL with the load parameters and the paging
 * (limit = page size, offset = offset of the page to load) as query parameters.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    public static String processUrl(String url, Map<String, String> params, IPaging paging) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        if (paging != null) {
            builder.appendQueryParameter("limit", String.valueOf(paging.getPageSize()));
            builder.appendQueryParameter("offset", String.valueOf(paging.getNextPageOffset()));
        }
        return builder.build().toString();
    }
}
