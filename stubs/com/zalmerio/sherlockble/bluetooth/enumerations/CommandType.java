// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.enumerations;

/** A command and the message type that carries it. */
public enum CommandType {
    None(0), Setup(20000), Auth(10001), Init(10003), SKeyUpdate(10013), GetDeviceStatus(10002),
    Lock(10004), Unlock(10005), ReportFingerprintAdding(10021);

    public final int code;

    CommandType(int code) {
        this.code = code;
    }
}
