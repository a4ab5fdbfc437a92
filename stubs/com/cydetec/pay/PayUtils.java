// Stand-in for the maker's payment SDK (com.cydetec.pay), whose payment service is not here:
// every payment answers unpaid and no payment app is installed.
package com.cydetec.pay;

import android.net.Uri;

public class PayUtils {
    /** The "data" query of a cydetec://pay url. */
    public static String getdataFromURL(String url) {
        return Uri.parse(url).getQueryParameter("data");
    }
}
