// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.callbacks;

import com.zalmerio.sherlockble.bluetooth.entities.response.SetupResponse;

public interface SetupCallback {
    void onResponse(SetupResponse response);

    void onDecodeError();

    void onTimeout();
}
