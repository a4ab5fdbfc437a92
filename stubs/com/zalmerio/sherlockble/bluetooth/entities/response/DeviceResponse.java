// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.response;

import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;

/** What a lock answered to a command. */
public class DeviceResponse {
    private final CommandType commandType;
    private final byte code;
    private final byte subCode;

    public DeviceResponse(CommandType commandType, byte code, byte subCode) {
        this.commandType = commandType;
        this.code = code;
        this.subCode = subCode;
    }

    public CommandType getCommandType() { return commandType; }

    public byte getCode() { return code; }

    public byte getSubCode() { return subCode; }
}
