// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.request;

import java.util.List;

/** The lock asks to update its smart keys: its nonce and the keys' MAC addresses. */
public class SKeyUpdateRequest {
    private final byte[] nonce;
    private final List<String> deviceList;

    public SKeyUpdateRequest(byte[] nonce, List<String> deviceList) {
        this.nonce = nonce;
        this.deviceList = deviceList;
    }

    public byte[] getNonce() { return nonce; }

    public List<String> getDeviceList() { return deviceList; }
}
