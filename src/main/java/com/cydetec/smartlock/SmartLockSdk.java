/*
 * Keeps one process-wide application context and BLE client. The first getBleClient call
 * initialises the BLE library with that context, and later calls return the cached client.
 */
package com.cydetec.smartlock;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmerio.sherlockble.bluetooth.SherlockBle;
import com.inuker.bluetooth.library.BluetoothClient;

public class SmartLockSdk {
    private static final String TAG = "SmartLockSdk";

    private static Context sAppContext;

    /**
     * Only the first context is kept, so later contexts are ignored; an Activity is reduced to its
     * application context.
     */
    private static void init(@NonNull Context context) {
        if(sAppContext != null ) {
            return;
        }
        if(context instanceof Application) {
            sAppContext = context;
        } else {
            sAppContext = context.getApplicationContext();
        }
        SherlockBle.init(sAppContext);
    }

    private static BluetoothClient mBleClient;

    static BluetoothClient getBleClient(Context context) {
        init(context);
        if(mBleClient == null) {
            mBleClient = SherlockBle.getsBluetoothClient();
        }
        return mBleClient;
    }

}
