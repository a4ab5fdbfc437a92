// Stand-in for the maker's payment SDK (com.cydetec.pay), whose payment service is not here:
// every payment answers unpaid and no payment app is installed.
package com.cydetec.pay;

import android.app.Activity;

public class PayAPI {
    public static void pay(Activity activity, String payData, PayCallBack callBack) {
        callBack.callback("{\"status\":\"unpaid\",\"message\":\"payment is not available\"}");
    }

    public static String getInstallInfo(Activity activity, String param) {
        return "{\"installed\":false}";
    }

    public interface PayCallBack {
        void callback(String callBackResult);
    }
}
