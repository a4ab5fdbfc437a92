// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.request;

import com.zalmerio.sherlockble.bluetooth.entities.DeviceStatus;
import java.security.SecureRandom;

/** The lock's init request: its nonce and status; the answer carries a fresh session challenge. */
public class InitRequest {
    private final byte[] nonce;
    private final DeviceStatus deviceStatus;
    private final byte[] challenge = new byte[8];

    public InitRequest(byte[] nonce, DeviceStatus deviceStatus) {
        this.nonce = nonce;
        this.deviceStatus = deviceStatus;
        new SecureRandom().nextBytes(challenge);
    }

    public byte[] getChallengeData() { return challenge; }

    public DeviceStatus getDeviceStatus() { return deviceStatus; }
}
