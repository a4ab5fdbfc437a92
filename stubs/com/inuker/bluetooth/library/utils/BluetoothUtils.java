// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the registry does not serve: no
// Bluetooth device is in range of this machine, so searches find nothing and connects fail.
package com.inuker.bluetooth.library.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BluetoothUtils {
    private static BluetoothAdapter adapter() {
        try {
            return BluetoothAdapter.getDefaultAdapter();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter a = adapter();
        return a != null && a.isEnabled();
    }

    /** Asks the adapter to switch on; false without one. */
    public static boolean openBluetooth() {
        BluetoothAdapter a = adapter();
        try {
            return a != null && a.enable();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Devices are only known after they were found in range, and none is here: null. */
    public static BluetoothDevice getRemoteDevice(String mac) {
        return null;
    }
}
