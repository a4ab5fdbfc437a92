// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.protocol;

public interface ProtocolCallback {
    /** data: the packet to write; setupKey/sessionKey: keys the command brings in, or null. */
    void onEncoded(byte[] data, byte[] setupKey, byte[] sessionKey);
}
