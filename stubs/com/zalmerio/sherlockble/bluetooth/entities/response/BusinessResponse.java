// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.response;

import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;

/** The answer to a business command: sequence, command byte and status. */
public class BusinessResponse extends DeviceResponse {
    private final byte status;

    public BusinessResponse(byte code, byte subCode, byte status) {
        super(CommandType.None, code, subCode);
        this.status = status;
    }

    public byte getStatus() { return status; }
}
