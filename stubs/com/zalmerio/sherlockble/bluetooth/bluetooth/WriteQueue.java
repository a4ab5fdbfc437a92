// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth;

import com.inuker.bluetooth.library.Code;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.BleClient;
import java.util.LinkedList;
import java.util.Queue;

/** Writes the queued parts to the lock one after another; a failed write drops the rest. */
public class WriteQueue {
    public static class WriteQueueHolder {
        private static final WriteQueue INSTANCE = new WriteQueue();

        public static WriteQueue getInstance() { return INSTANCE; }
    }

    public String address;
    public Queue<byte[]> dataQueue = new LinkedList<>();

    public void send() {
        byte[] part = dataQueue.poll();
        if (part == null || address == null) return;
        BleClient.getInstance().write(address, SherlockUuids.SERVICE_UUID, SherlockUuids.WRITE_CHARACTERISTIC_UUID, part, code -> {
            if (code == Code.REQUEST_SUCCESS) send();
            else dataQueue.clear();
        });
    }
}
