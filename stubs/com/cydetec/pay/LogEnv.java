// Stand-in for the maker's payment SDK (com.cydetec.pay), whose payment service is not here:
// every payment answers unpaid and no payment app is installed.
package com.cydetec.pay;

public class LogEnv {
    public static void setIsDebug(boolean debug) {
    }
}
