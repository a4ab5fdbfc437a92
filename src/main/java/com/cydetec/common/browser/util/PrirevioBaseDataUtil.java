/*
 * Keeps two process-wide strings and formats them as cookie strings with path /. The base data
 * accepts only its first value, while the deeplink source can be replaced at any time and yields
 * an empty string while unset.
 */
package com.cydetec.common.browser.util;

import android.text.TextUtils;

public class PrirevioBaseDataUtil {
    public static String prirevioBaseDataString = "";
    public static String deeplinksource = "";
    private static boolean hasSet = false;

    public static void setDeeplinkSource(String source){
        deeplinksource = source;
    }

    public static void setPrirevioBaseData(String dataString) {
        if(hasSet){
            return;
        }
        hasSet = true;
        prirevioBaseDataString = dataString;
    }

    public static String getBaseDataString() {
        // For data "x" this returns "prirevioBaseData=x; path=/".
        return "prirevioBaseData=" + prirevioBaseDataString + "; path=/";
    }

    public static String getDeeplinkSource() {
        if(TextUtils.isEmpty(deeplinksource)){
            return "";
        }
        return "deeplinksource=" + deeplinksource + "; path=/";
    }
}
