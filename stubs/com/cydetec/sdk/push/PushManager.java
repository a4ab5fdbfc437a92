// Stand-in for the maker's push SDK (com.cydetec.sdk.push), whose push service is not here:
// nothing is subscribed, so unsubscribing does nothing.
package com.cydetec.sdk.push;

public class PushManager {
    private static final PushManager sInstance = new PushManager();

    public static PushManager getInstance() {
        return sInstance;
    }

    public void unSubscribePush() {
    }
}
