// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the registry does not serve: no
// Bluetooth device is in range of this machine, so searches find nothing and connects fail.
package com.inuker.bluetooth.library;

public class Code {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    public static String toString(int code) {
        return code == REQUEST_SUCCESS ? "REQUEST_SUCCESS" : code == REQUEST_FAILED ? "REQUEST_FAILED" : "CODE " + code;
    }
}
