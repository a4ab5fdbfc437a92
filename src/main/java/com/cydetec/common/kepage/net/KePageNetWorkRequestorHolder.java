/*
 * Holds one process-wide INetworkRequestGenerator in a static field; it is null until
 * setNetworkRequestGenerator is called, and each set replaces the previous one.
 */
package com.cydetec.common.kepage.net;

public class KePageNetWorkRequestorHolder {

    static INetworkRequestGenerator mNetworkRequestGenerator;

    public static INetworkRequestGenerator getNetworkRequestGenerator() {
        return mNetworkRequestGenerator;
    }

    public static void setNetworkRequestGenerator(INetworkRequestGenerator networkRequestGenerator) {
        KePageNetWorkRequestorHolder.mNetworkRequestGenerator = networkRequestGenerator;
    }
}
