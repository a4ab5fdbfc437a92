/*
 * Adds a query parameter to a URL unless the key is already there, using a small query parser.
 * getUrlParams takes the text between the first and second '?' through TruncateUrlPage and splits
 * it into a key/value map with parseParams. addUrlParams uses that map to choose between starting
 * a query and inserting the pair before the existing ones. No URL encoding or decoding is applied
 * anywhere.
 */
package com.cydetec.common.browser.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    public static String addUrlParams(String url, String param, String value) {
        if (TextUtils.isEmpty(url)) {
            // Null or empty input gives an empty string, not null.
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        //准备追加的url,校验追加的参数是否存在。
        Map<String, String> urlParam = getUrlParams(url);
        // With no parsed parameters the pair is appended after a "?"; a trailing bare "?" is
        // reused rather than doubled.
        if (urlParam == null || urlParam.size() == 0) {
            if (!url.endsWith("?")) {
                sb.append("?");
            }
            sb.append(param);
            sb.append("=");
            sb.append(value);
            url = sb.toString();
        } else if (!urlParam.containsKey(param)) {
            // This branch runs only when the key is absent; an existing key leaves the URL
            // unchanged even if its value differs.
            sb = new StringBuilder(url);
            sb.insert(url.indexOf("?") + 1, param + "=" + value + "&");
            url = sb.toString();
        }
        return url;
    }

    /**
     * 获取链接参数
     *
     * @param url
     * @return
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> urlParam = new HashMap<>();
        // A URL without a query gives an empty mutable map rather than null.
        String paramsString = TruncateUrlPage(url);
        if (paramsString == null) {
            return urlParam;
        } else {
            return parseParams(paramsString);
        }
    }

    /**
     * 截取链接中的参数部分
     * @param strURL
     * @return
     */
    public static String TruncateUrlPage(String strURL)
    {
        String strAllParam=null;
        String[] arrSplit=null;
        if(strURL==null){
            return null;
        }
        strURL=strURL.trim();
        arrSplit=strURL.split("[?]");
        if(strURL.length()>1)
        {
            if(arrSplit.length>1)
            {
                if(arrSplit[1]!=null)
                {
                    strAllParam=arrSplit[1];
                }
            }
        }

        return strAllParam;
    }

    /**
     *
     * @param strParams
     *            先将链接中参数部分TruncateUrlPage，在使用此方法
     * @return Map 适用链接形如：tel=**&code=** 的解析
     */
    public static Map<String, String> parseParams(String strParams)
    {
        Map<String, String> mapRequest = new HashMap<String, String>();
        if(strParams==null){
            return mapRequest;
        }
        String[] arrSplit = null;

        // A key that appears twice keeps its last value.
        arrSplit = strParams.split("[&]");
        for (String strSplit : arrSplit)
        {
            String[] arrSplitEqual = null;
            // Only the first two pieces are used, so "a=b=c" maps a to b, and "=x" maps the empty
            // key to x.
            arrSplitEqual = strSplit.split("[=]");

            // 解析出键值
            if (arrSplitEqual.length > 1)
            {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }
            else
            {
                if (arrSplitEqual.length > 0)
                {
                    // Empty segments, such as the one between "&&", are skipped.
                    if(!"".equals(arrSplitEqual[0])){
                        // 只有参数没有值，值记为空串
                        mapRequest.put(arrSplitEqual[0], "");
                    }
                }
            }
        }
        return mapRequest;
    }
}
