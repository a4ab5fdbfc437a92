// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.response;

import com.zalmerio.sherlockble.bluetooth.entities.Command;
import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;

/** The app's answer to the lock's authentication request. */
public class AuthResponse extends Command {
    private final byte errorId, responseId;

    public AuthResponse(byte errorId, byte responseId) {
        super(CommandType.Auth);
        this.errorId = errorId;
        this.responseId = responseId;
    }

    @Override
    public byte[] payload() { return new byte[]{errorId, responseId}; }
}
