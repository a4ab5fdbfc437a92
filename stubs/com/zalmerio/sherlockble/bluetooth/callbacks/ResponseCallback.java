// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.callbacks;

import com.zalmerio.sherlockble.bluetooth.entities.response.BusinessResponse;

public interface ResponseCallback {
    void onResponse(BusinessResponse response);

    void onDecodeError();

    void onTimeout();
}
