// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities;

import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;

/** A command to a lock; payload() is what is encrypted and sent. */
public class Command {
    private final CommandType commandType;

    public Command(CommandType commandType) {
        this.commandType = commandType;
    }

    public CommandType getCommandType() { return commandType; }

    public byte[] payload() { return new byte[0]; }
}
