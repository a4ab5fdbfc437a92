// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.response;

import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;

public class SetupResponse extends DeviceResponse {
    private final byte[] skey1, skey2;

    public SetupResponse(byte error, byte rebind, byte[] skey1, byte[] skey2) {
        super(CommandType.Setup, error, rebind);
        this.skey1 = skey1;
        this.skey2 = skey2;
    }

    public byte[] getSkey1() { return skey1; }

    public byte[] getSkey2() { return skey2; }
}
