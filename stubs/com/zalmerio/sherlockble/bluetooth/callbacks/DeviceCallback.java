// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.callbacks;

import com.zalmerio.sherlockble.bluetooth.entities.DeviceStatus;

public interface DeviceCallback {
    void onConnectFailed();

    void onConnectStatusChanged(boolean connected);

    void onAuthenticateTimeout();

    void onDecodeError();

    void onInitialized(DeviceStatus status);
}
