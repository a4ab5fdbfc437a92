// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi): no panorama data on this machine.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    private final Context context;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** Keeps the listener; nothing is checked remotely, so no permission state is reported. */
    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        return true;
    }
}
