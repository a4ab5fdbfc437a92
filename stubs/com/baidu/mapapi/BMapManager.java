// Stand-in for the Baidu map SDK (com.baidu.mapapi): a map that keeps its markers, overlays and
// camera in memory and answers with them; no tiles are drawn.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    static Context context;

    /** The context given to SDKInitializer.initialize; throws when the SDK was not initialized. */
    public static Context getContext() {
        if (context == null) throw new IllegalStateException("you have not supplyed the global app context info from SDKInitializer.initialize(Context) function.");
        return context;
    }
}
