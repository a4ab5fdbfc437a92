// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.exception;

import com.zalmerio.sherlockble.bluetooth.exception.enums.SherlockError;

public class CommandSendException extends Exception {
    private final SherlockError error;

    public CommandSendException(SherlockError error) {
        super(error.getErrorMessage());
        this.error = error;
    }

    public SherlockError getSherlockError() { return error; }
}
