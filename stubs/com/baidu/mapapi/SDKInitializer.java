// Stand-in for the Baidu map SDK (com.baidu.mapapi): a map that keeps its markers, overlays and
// camera in memory and answers with them; no tiles are drawn.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
