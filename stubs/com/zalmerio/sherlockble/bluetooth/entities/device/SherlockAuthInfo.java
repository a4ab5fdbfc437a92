// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.device;

public class SherlockAuthInfo {
    private String authKey;

    public String getAuthKey() { return authKey; }

    public void setAuthKey(String authKey) { this.authKey = authKey; }
}
