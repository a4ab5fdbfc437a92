// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.request;

/** The lock's authentication request: its MAC and nonce. */
public class AuthRequest {
    private final byte[] mac, nonce;

    public AuthRequest(byte[] mac, byte[] nonce) {
        this.mac = mac;
        this.nonce = nonce;
    }

    public byte[] getMac() { return mac; }

    public byte[] getNonce() { return nonce; }
}
