// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.response;

import com.zalmerio.sherlockble.bluetooth.entities.Command;
import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;
import com.zalmerio.sherlockble.bluetooth.utils.ByteArrayUtils;

/** The app's answer to the lock's init request, with the session challenge. */
public class InitResponse extends Command {
    private final byte errorId, responseId;
    private final byte[] sessionStart;

    public InitResponse(byte errorId, byte responseId, byte[] sessionStart) {
        super(CommandType.Init);
        this.errorId = errorId;
        this.responseId = responseId;
        this.sessionStart = sessionStart;
    }

    @Override
    public byte[] payload() { return ByteArrayUtils.concat(new byte[]{errorId, responseId}, sessionStart); }
}
